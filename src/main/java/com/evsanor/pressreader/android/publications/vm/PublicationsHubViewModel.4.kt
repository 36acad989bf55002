package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.banners.BannerEligibilityResponse
import com.evsanor.pressreader.android.banners.BannerPresenterInterface
import com.evsanor.pressreader.android.banners.BoolEligibilityResponse
import com.evsanor.pressreader.android.banners.OnboardingFinishedBannerPresenter
import com.evsanor.pressreader.android.banners.OpenOnboardingBannerPresenter
import com.evsanor.pressreader.android.banners.TrialBannerPresenterInterface
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.catalog.createFeaturedByFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.isLoading
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.utils.extensions.mapResult
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PublicationsHubViewModel(
    private val booksRepository: BooksRepository,
    private val resourcesManager: ResourcesManager,
    private val getCoBrandingUseCases: GetCoBrandingUseCases,
    private val userSettings: UserSettings,
    private val featuredContentRepository: FeaturedContentRepository,
    private val analyticsTracker: AnalyticsService,
    private val actionBannerPresenterInterface: BannerPresenterInterface?,
    private val trialBannerPresenter: TrialBannerPresenterInterface?,
    private val openOnboardingBannerPresenter: OpenOnboardingBannerPresenter?,
    private val presentIssueAsExemplar: Boolean,
) : ViewModel(), BasePublicationsFilterableViewModel {
    private var cachedCoBrandingConfiguration: Result<CoBrandingConfigurationItem>? = null
    private var cachedNotificationTitles: Result<NotificationTitlesItem>? = null
    private var isShowingOnboardingFinishedBanner = false
    private val showOnboardingFinishedBanner = MutableLiveData(false)
    private val shouldRequestPermissionForGiftBanner = MutableLiveData<Boolean>()
    private var brazeCards: List<HubItem.BrazeBanner> = emptyList()

    private fun addFeaturedByHotSpotSection(sections: MutableList<HubItemView<*>>): Boolean {
        val service = getService()

        // Because && binds tighter than ||, this returns when there is no service, or when the
        // hotspot is inactive and the service is online. The section is built only for an offline
        // service or an active hotspot.
        if (service == null || !isHotspotActive() && !service.isOffline) {
            return false
        }

        val cachedTitles = cachedNotificationTitles?.getOrNull()
        // This checks the Result holder, not its value. A cached failure counts as loaded, so it
        // is never fetched again, and the header and branding fall back to empty strings.
        if (cachedNotificationTitles == null) {
            // Titles are not cached yet: load them in the background and rebuild once they arrive
            viewModelScope.launch(Dispatchers.IO) {
                getCoBrandingUseCases.getNotificationTitles()
                    .mapResult { NotificationTitlesModelMapper().map(it) }
                    .onEach {
                        cachedNotificationTitles = it
                    }
                    .flatMapLatest {
                        flowOf(rebuildSections())
                    }.collect()
            }
            // Every path returns false, so callers cannot tell from the result whether a section
            // was added.
            return false
        }

        val featuredByHeader = cachedTitles?.featuredCarouselTitle ?: ""
        val brandedBy = cachedTitles?.sponsorBy ?: ""
        val title = when {
            // Offline, the documents string replaces the sponsor text as the filter title.
            service.isOffline -> resourcesManager.getString(R.string.documents)
            else -> brandedBy
        }
        val hotSpotPublicationsList =
            featuredContentRepository.getFeaturedHotSpotPublications().data()
        val filter = hotSpotPublicationsList
            ?.filterIsInstance<FeaturedContentEntity.Publication>()
            ?.map { it.cid.orEmpty() }.orEmpty()
            .let { newspaperFilter ->
                createFeaturedByFilter(title, newspaperFilter)
            }
        val featuredContentList = getFeaturedContentByFilter()

        // Hide the Featured section completely if no featured entries are available
        val shouldShowFeaturedSection =
            (featuredContentRepository.getFeaturedHotSpotPublications().isLoading ||
                    featuredContentList.isNotEmpty())

        if (shouldShowFeaturedSection) {

            val resolvedHeader = when {
                featuredByHeader.isEmpty() -> {
                    if (service.isOffline) resourcesManager.getString(R.string.documents)
                    else resourcesManager.getString(R.string.featured_by)
                }

                else -> featuredByHeader
            }

            // The sponsor text appears only beside the default "featured by" header. It is blank
            // when a custom header was supplied or when offline.
            val actualBrandedBy = if (featuredByHeader.isEmpty() && !service.isOffline) {
                brandedBy
            } else {
                ""
            }

            sections.add(
                HubItemView.FeaturedPublicationsHeader(
                    HubItem.NewspaperFilter(filter),
                    resolvedHeader,
                    actualBrandedBy,
                    true
                )
            )

            // A single Empty entry stands in for the row until loading finishes.
            if (featuredContentRepository.getFeaturedHotSpotPublications().isLoading) {
                sections.add(
                    HubItemView.FeaturedContentRow(
                        listOf(HubItem.FeaturedContent(FeaturedContentEntity.Empty)),
                        presentIssueAsExemplar,
                        filter
                    )
                )
            } else {
                sections.add(
                    HubItemView.FeaturedContentRow(
                        featuredContentList,
                        presentIssueAsExemplar,
                        filter
                    )
                )
            }
        }

        return false
    }

    private fun addBanners(sections: MutableList<HubItemView<*>>) {
        // When this setting is true, no banner section is added here at all.
        if (userSettings.isShowingBannersOnHomeScreen) return

        if (actionBannerPresenterInterface?.needShowBanner() == true) {
            val trialEligibility = trialBannerPresenter?.eligibilityResponse
            // Until the presenter has a Loaded response, the trial banner is treated as not
            // eligible. A rebuild is scheduled for when eligibility becomes known.
            var trialBannerEligibilityResponse: BannerEligibilityResponse = BoolEligibilityResponse(false)
            if (trialEligibility is Resource.Loaded) {
                trialBannerEligibilityResponse = trialEligibility.data
            } else {
                trialBannerPresenter?.runWhenEligible { this.rebuildSections() }
            }

            val openOnboardingEligibility = openOnboardingBannerPresenter?.eligibilityResponse
            var openOnboardingBannerEligibilityResponse: BannerEligibilityResponse = BoolEligibilityResponse(false)
            if (openOnboardingEligibility is Resource.Loaded) {
                openOnboardingBannerEligibilityResponse = openOnboardingEligibility.data
            } else {
                openOnboardingBannerPresenter?.runWhenEligible {
                    this.rebuildSections()
                }
            }

            // Only when the action banner should show are the trial and onboarding responses
            // passed on. Otherwise both are null.
            addBanners(sections, trialBannerEligibilityResponse, openOnboardingBannerEligibilityResponse)
        } else {
            addBanners(sections, null, null)
        }
    }

    /**
     * Inserts the Braze cards and the eligible banners as a single section at a fixed position.
     */
    private fun addBanners(
        sections: MutableList<HubItemView<*>>,
        trialBannerEligibilityResponse: BannerEligibilityResponse?,
        openOnboardingBannerEligibilityResponse: BannerEligibilityResponse?,
    ) {
        // If no value has been posted yet, it counts as false.
        val needShowGiftBanner = shouldRequestPermissionForGiftBanner.value ?: false

        // The slot moves down by one when a co-branding configuration loaded successfully. It is 5
        // in that case and 4 otherwise, including when loading failed or has not happened.
        val insertionIndex =
            if (cachedCoBrandingConfiguration?.getOrNull() != null) 5 else 4
        val bannerItems = mutableListOf<HubItem>()

        // Add Braze cards first
        if (brazeCards.isNotEmpty()) {
            bannerItems.addAll(brazeCards)
        }

        // The index must be strictly inside the list. With 4 or fewer sections (5 or fewer when
        // co-branded), nothing is inserted, and the Braze cards are dropped too.
        if (insertionIndex < sections.size) {
            bannerItems.addAll(
                HubItem.buildBannerList(
                    hasFineLocationPermission(),
                    needShowGiftBanner,
                    booksRepository.getBooksForBanner(),
                    trialBannerEligibilityResponse,
                    openOnboardingBannerEligibilityResponse
                )
            )
            // Only add BannerSection if there are actual banners to show
            if (bannerItems.isNotEmpty()) {
                // Braze cards come before the built banners inside the one section.
                sections.add(insertionIndex, HubItemView.BannerSection(bannerItems))
            }
        }
    }

    private fun showOnboardingFinishedBannerIfNeeded() {
        // Once set, the flag keeps this true. Every later call posts again and sends another
        // Presented analytics event.
        if (isShowingOnboardingFinishedBanner
            || OnboardingFinishedBannerPresenter.needShowBanner(DESTINATION_SCREEN_LOCAL_STORE)
        ) {
            isShowingOnboardingFinishedBanner = true
            this.showOnboardingFinishedBanner.postValue(true)

            analyticsTracker.PR_Banner(
                AnalyticsTracker.BannerType.PersonalizationCompleted,
                AnalyticsTracker.BannerAction.Presented,
                AnalyticsTracker.BannerContext.Publications
            )
        }
    }

    private companion object {
        /**
         * This destination key is passed to the onboarding-finished banner check.
         */
        const val DESTINATION_SCREEN_LOCAL_STORE = "DESTINATION_SCREEN_LOCAL_STORE"
    }
}
