/*
 * HubItem models the rows of a publications hub list as a sealed hierarchy. Data-carrying variants
 * wrap a catalog object, books, text or banner content, while singleton objects stand for fixed
 * rows such as loaders, headers and banners. The companion's buildBannerList picks which banner
 * rows appear and in what order. It reads presenters, app configuration, reachability and the
 * hotzone controller from ServiceLocator, takes permission state, books and eligibility responses
 * from the caller, and builds a new list on each call.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.banners.BannerEligibilityResponse
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity

sealed class HubItem {

    /**
     * All display flags default to true and monthYearDateFormat to false, so callers pass only the
     * flags they change.
     */
    data class Newspaper(
            val newspaper: com.evsanor.pressreader.android.core.catalog.Newspaper,
            val showTitle: Boolean = true,
            val showDate: Boolean = true,
            val showDownload: Boolean = true,
            val monthYearDateFormat: Boolean = false
    ) : HubItem()

    /**
     * This is a plain class rather than a data class, so two BooksBanner instances holding equal
     * lists still compare by identity.
     */
    class BooksBanner(val booksForBanner: List<Book>) : HubItem()
    object FeaturedPlaceholder : HubItem()
    object ServiceSelectionHeader : HubItem()
    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()
    data class FeaturedContent(val content: FeaturedContentEntity) : HubItem()
    data class Article(val article: com.evsanor.pressreader.android.core.layout.Article) : HubItem()
    data class NewspaperFilter(val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter) : HubItem()
    data class Filter(val filter: LocalStoreFilterAdapter.Item) : HubItem()
    object Loader : HubItem()
    object AdBanner : HubItem()
    object TrialBanner : HubItem()
    object OpenOnboardingBanner : HubItem()
    object GiftBanner : HubItem()
    object Sorting : HubItem()
    data class Category(val category: com.evsanor.pressreader.android.core.catalog.Category) : HubItem()
    object CoBranding : HubItem()
    data class SingleBook(val book: Book) : HubItem()
    object AutoDownloadHeader : HubItem()
    data class Text(val text: String) : HubItem()
    object Calendar : HubItem()
    /**
     * Only actionUrl and actionTitle may be null; the id, texts and image URL are always required.
     */
    data class BrazeBanner(val id: String, val title: String, val description: String,
                           val actionUrl: String?, val actionTitle: String?, val imageUrl: String) : HubItem()


    companion object {
        // The permission flag and the gift request feed only the gift banner decision; books feed
        // the books banner; each eligibility response gates its own banner.
        fun buildBannerList(hasFineLocationPermission: Boolean,
                            requestPermissionForGiftBanner: Boolean,
                            booksForBanner: List<Book>?,
                            trialBannerEligibilityResponse: BannerEligibilityResponse?,
                            openOnboardingBannerEligibilityResponse: BannerEligibilityResponse?): List<HubItem> {

            val bannerPresenterInterface = ServiceLocator.getInstance().getBannerPresenterInterface()
            val trialBannerPresenter = ServiceLocator.getInstance().getTrialBannerPresenter()
            val openOnboardingBannerPresenter = ServiceLocator.getInstance().getOpenOnboardingBannerPresenter()
            val appConfiguration = ServiceLocator.getInstance().getAppConfiguration()

            val bannerList: MutableList<HubItem> = mutableListOf()
            val offlineAvailable = ServiceLocator.getInstance().serviceReachability.isOfflineAvailable()
            // The elvis fallback makes a null banner presenter count as false, and offline
            // availability suppresses this condition entirely. This value only decides whether the
            // order loop runs. The trial and onboarding cases below check their own presenters and
            // responses again.
            val shouldShowGeneralBanner = !offlineAvailable
                    && bannerPresenterInterface?.let {
                if (it.needShowBanner() &&
                        ((trialBannerEligibilityResponse != null && trialBannerEligibilityResponse.isEligible) ||
                                (openOnboardingBannerEligibilityResponse != null &&
                                        openOnboardingBannerEligibilityResponse.isEligible)))
                    true
                else {
                    false
                }
            } ?: false
            val hotzoneController: HotzoneController = ServiceLocator.getInstance().getHotzoneController()
            // The gift banner requires all of the following: hotzone enabled, fine location not
            // yet granted, a caller request, at least one fencing check failing, and an app mode
            // that is not smart edition.
            val shouldShowGiftController = hotzoneController.isEnabled && !hasFineLocationPermission &&
                    requestPermissionForGiftBanner &&
                    (!hotzoneController.checkLocationFencing() || !hotzoneController.checkBeaconFencing()) &&
                    !appConfiguration.appMode.isSmartEdition
            // A null or empty book list both give false.
            val shouldShowBooks = booksForBanner != null && booksForBanner.isNotEmpty()

            // When none of the three conditions holds, the configured order is never read and an
            // empty list is returned.
            if (shouldShowGeneralBanner || shouldShowGiftController || shouldShowBooks) {
                // Comma-separated banner type ids, in display order
                val order = ServiceLocator.getInstance()
                        .getAppConfiguration()
                        .publicationsHubBannersSettings.publicationsHubBannersOrder
                // Entries are matched exactly with no trimming, so unknown ids are skipped and a
                // repeated id adds its banner again. For example, order "3,0,1" with every check
                // passing yields BooksBanner, GiftBanner, TrialBanner.
                val bannerArray = order.split(",")

                bannerArray.forEach {
                    when (it) {
                        "0" ->
                            if (shouldShowGiftController)
                                bannerList.add(GiftBanner)
                        "1" ->
                            if (trialBannerPresenter?.let { it.needShowBanner() } == true &&
                                    trialBannerEligibilityResponse?.let { it.isEligible } == true)
                                bannerList.add(TrialBanner)
                        "2" ->
                            if (openOnboardingBannerPresenter?.let { it.needShowBanner() } == true &&
                                    openOnboardingBannerEligibilityResponse?.let { it.isEligible } == true)
                                bannerList.add(OpenOnboardingBanner)
                        "3" ->
                            if (shouldShowBooks)
                                // shouldShowBooks being true already establishes that
                                // booksForBanner is non-null, which the assertion relies on.
                                bannerList.add(BooksBanner(booksForBanner!!))
                    }
                }
                return bannerList
            } else {
                // This branch always returns the still-empty list.
                return bannerList
            }
        }
    }
}
