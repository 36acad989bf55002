package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.localstore.LocalStoreMainRepository
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.repository.CategoriesRepository

import io.reactivex.Completable

import kotlinx.coroutines.flow.MutableStateFlow

import timber.log.Timber

class PublicationsHubViewModel(
    private val hotzoneController: HotzoneController,
    private val appConfig: AppConfiguration
) : ViewModel(), BasePublicationsFilterableViewModel {
    private val sectionsFlow = MutableStateFlow<Resource<List<HubItemView<*>>>>(Resource.Loading())
    private var unlimitedMode = false
    private var unlimitedAccount = false
    private var localStoreFilters: Resource<LocalStoreFilters>? = null
    private val booksRepository = BooksRepository()
    private var isHome = false
    private val resourcesManager = ResourcesManager()
    private var showHotspotBanner = false

    private val newspaperProvider = NewspaperDbAdapter()
    private val adsRepository = AdsRepository()
    private val categoriesRepository = CategoriesRepository()
    private val shouldRequestPermissionForGiftBanner = MutableLiveData<Boolean>()
    private val countries = mutableListOf<Country>()
    private val languages = mutableListOf<Language>()

    /**
     * Clearing the books repository before rebuilding means addBooksSection starts a fresh
     * featured-books load.
     */
    private fun resetSections() {
        booksRepository.clear()
        rebuildSections()
    }

    fun load(): Completable {

        // The thumbnail URL is fetched with blockingGet inside fromAction, so this Completable
        // blocks its subscribing thread and must not be subscribed on the main thread.
        return booksRepository.isBooksAvailable().flatMapCompletable { isBooksAvailable ->
            Completable.fromAction {
                getService()?.let {
                    thumbnailUrl = ClientConfigService.getThumbnailUrl(it).blockingGet()
                }
                loadCategories(isBooksAvailable)
            }
        }
    }

    private fun loadCategories(isBooksAvailable: Boolean) {
            Timber.i("BOOK", "loadCategories")

        Timber.i("PublicationsHubVM", "loadCategories 1")
        categoriesRepository.loadSync()
        Timber.tag("PublicationsHubVM").i("loadCategories 2")
        val filter = createEmptyFilter()

        // The service is put on the filter only when it is offline. Otherwise countries, languages
        // and filter buttons come from an unscoped filter.
        getService()?.let {
            if (it.isOffline) {
                filter.service = it
            }
        }
        Timber.tag("PublicationsHubVM").i("loadCategories 3")

        // Both lists are cleared before refilling, so repeated loads replace the entries instead
        // of adding duplicates.
        countries.clear()
        countries.addAll(newspaperProvider.getCountries(filter))

        languages.clear()
        languages.addAll(newspaperProvider.getLanguages(filter))
        Timber.tag("PublicationsHubVM").i("loadCategories 4")

        // A single unlimited subscription among the services turns on both flags. Nothing here
        // sets them back to false, so a later load cannot clear them.
        for (service in getServices()) {
            val status =
                    service.subscriptionStatus ?: SubscriptionService.getSubscriptionStatus(service)
            if (status != null && status.isUnlimited) {
                unlimitedAccount = true
                unlimitedMode = true
            }
        }
        Timber.tag("PublicationsHubVM").i("loadCategories 5")

        setUnlimitedMode()

        Timber.tag("PublicationsHubVM").i("loadCategories 6")
        val buttons = LocalStoreMainRepository
                .getInstance()
                .getFilterButtons(
                        unlimitedMode,
                        filter,
                        isBooksAvailable
                )

        val filterButtons = buttons ?: emptyList()

        Timber.tag("PublicationsHubVM").i("loadCategories 7")
        // With no filter buttons, localStoreFilters keeps its previous value, which is null if no
        // earlier load set it.
        if (filterButtons.isNotEmpty()) {
            localStoreFilters = Resource.Loaded(LocalStoreFilters(filter, filterButtons))
        }
        Timber.tag("PublicationsHubVM").i("loadCategories 8")

        val categories = categoriesRepository.categories.data() ?: emptyList()
        // postValue is used because this runs on the load thread rather than the main thread.
        filterLiveData.postValue(
                BasePublicationsFilterableViewModel.FilterData(
                        categories,
                        countries,
                        languages,
                        null,
                        filterButtons
                )
        )

        Timber.i("PublicationsHubVM", "loadCategories 9")

        // Banner books are loaded only when the books check in load reported books as available.
        if (isBooksAvailable) {
            booksRepository.loadBooksForBannerSync()
        }

        Timber.tag("PublicationsHubVM").i("loadCategories 10")

}

    private fun isHotspotActive() = (hotzoneController.isEnabled && hotzoneController.lastStatus.isActive)

    internal fun rebuildSections() {
        val newSections = arrayListOf<HubItemView<*>>()

        // Posting null resets the gift-banner permission request at the start of every rebuild.
        shouldRequestPermissionForGiftBanner.postValue(null)

        // Smart-edition builds choose between the explorer and home layouts by whether the catalog
        // is enabled and whether this is the home screen. Every other build uses the default
        // layout.
        val pubHubConfiguration = appConfig.run {
            when {
                appMode.isSmartEdition && navigationOptions.isCatalogEnabled && !isHome -> PubHubConfiguration.oem_explorer
                appMode.isSmartEdition && (!navigationOptions.isCatalogEnabled || isHome) -> PubHubConfiguration.oem_home
                else -> PubHubConfiguration.default
            }
        }.items

        // Stops at the first section that reports it is still filling in
        val isFilledSectionsExist = pubHubConfiguration.any { section ->
            when (section.type) {
                Type.CoBrandingBanner -> addCoBrandingSection(newSections)
                Type.All -> addAllItemsSections(newSections, section)
                Type.MyDownloaded -> addDownloadSection(newSections, section)
                Type.MyPublications -> addMyPublicationSection(newSections, section)
                Type.Books -> addBooksSection(newSections, section)
                Type.RecentlyRead -> addRecentlyReadSection(newSections, section)
                Type.LatestIssues -> addLatestIssuesSections(newSections, section)
                Type.TopNewspapers -> addTopNewspapersSection(newSections, section)
                Type.TopMagazines -> addTopMagazinesSection(newSections, section)
                Type.LinkedServices -> addLinkedServicesSections(newSections, section)
                Type.Recommended -> addFeaturedSection(newSections, section)
                Type.TodayEditions -> addTodayEditionsSections(newSections, section)
                Type.Categories -> addCategoriesSections(newSections, section)
                Type.CategoryButtons -> addCategoriesButtons(newSections, section)
                Type.HotSpot -> addFeaturedByHotSpotSection(newSections)
                Type.CommonFilterButtons -> addCommonFilterButtons(newSections)
            }
        }

        // Captured before the hotspot banner is inserted, so a hub holding only that banner still
        // counts as empty and falls through to Loading or Error.
        val isEmpty = newSections.isEmpty()

        // The hotspot banner always goes first, ahead of every configured section.
        if (showHotspotBanner) newSections.add(0, HubItemView.HotspotBanner())

        sectionsFlow.value = when {
            !isEmpty -> {
                addBanners(newSections)
                // Ads are skipped on Kyoskoymas builds. Elsewhere the top banner and inline
                // banners are added only when the hub has content.
                if (!appConfig.appBuild.isKyoskoymas) {
                    newSections.addTopAdvBannerIfExists(adsRepository, BannerPlacement.EXPLORE)
                    newSections.addInlineAdBannersIfExist(adsRepository, BannerPlacement.EXPLORE, 2)
                }
                Resource.Loaded(newSections)
            }
            // No section was built, but one builder reported it is still filling, so the hub stays
            // in Loading instead of showing the server error.
            isFilledSectionsExist -> Resource.Loading()
            else -> Resource.Error(resourcesManager.getString(R.string.error_contacting_server), false)
        }

}

    private fun addBooksSection(sections: MutableList<HubItemView<*>>, section: Section): Boolean {
        val filter = createBooksFilter()

        // The callback rebuilds every section once featured books arrive. The first pass may find
        // no books and add nothing for this section.
        booksRepository.loadFeatureBooksIfNeeded(20) {
            rebuildSections()
        }
        val books = (booksRepository.featuredBooks.data() as? BookPagedResult)?.booksOrEmpty
                .takeIf { it != null } ?: emptyList()

        // Exactly 20 books, the same count requested above, is taken to mean more pages exist, so
        // a Loader item is appended. A full last page of exactly 20 also shows the Loader.
        val hasMore = books.size == 20

        val items = if (books.isNotEmpty())
            books.map(HubItem::SingleBook)
                    .run { if (hasMore) plus(HubItem.Loader) else this }
        else
            emptyList()

        if (items.isNotEmpty()) {
            sections += HubItemView.PublicationsHeader(
                    HubItem.NewspaperFilter(filter),
                    filter.title,
                    section.seeAll,
                    section.new,
                    section.standout
            )

            sections += HubItemView.Books(
                    items = items,
                    newspaperFilter = filter,
                    continuationToken = (booksRepository.featuredBooks.data() as? BookPagedResult)?.continuationToken,
                    standout = section.standout
            )
        }

        return false
    }
}
