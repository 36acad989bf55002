/*
 * Serves Ad Manager banners and interstitials and decides when an article interstitial is due. A
 * banner starts with the first size picked for the device and slot. Each load failure retries with
 * the next size, then once more with a device default, before reporting failure. Interstitial
 * pacing lives in per-placement counters that are created when isInitialized is read.
 * articleOpened advances these counters, needToShowAdvertisement reads them, and a shown
 * interstitial increments them. Until isInitialized has been read, no counter exists, so opened
 * articles are not counted and needToShowAdvertisement returns false.
 */
package com.evsanor.pressreader.android.advertisement

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import java.util.ArrayDeque
import timber.log.Timber

class AdManagerAdvertisementFramework : AdvertisementFramework {

    /**
     * Each list is tried in order, head first, with one size per load attempt; all four lists end
     * with 320x50.
     */
    private val PHONE_BANNER_SIZES = listOf(
        AdSize(320, 100),
        AdSize(320, 50)
    )

    private val TABLET_BANNER_SIZES = listOf(
        AdSize(728, 90),
        AdSize(468, 60),
        AdSize(320, 100),
        AdSize(320, 50)
    )

    private val PHONE_INLINE_BANNER_SIZES = listOf(
        AdSize(300, 250),
        AdSize(320, 100),
        AdSize(320, 50)
    )

    private val TABLET_INLINE_BANNER_SIZES = listOf(
        AdSize(300, 250),
        AdSize(728, 90),
        AdSize(468, 60),
        AdSize(320, 100),
        AdSize(320, 50)
    )

    /**
     * These fallback sizes get one last attempt after a list is exhausted; the phone one repeats
     * the 320x50 entry that ends every list.
     */
    val PHONE_DEFAULT_BANNER_SIZE = AdSize(320, 50)
    val TABLET_DEFAULT_BANNER_SIZE = AdSize(728, 90)

    private fun getSizes(item: AdItem): List<AdSize> {
        // Only an inline slot in the ARTICLE placement gets the lists that begin with the 300x250
        // box; every other position and placement gets the plain banner lists.
        val defaultApi = item.position == BannerPosition.INLINE && item.placement == BannerPlacement.ARTICLE
        return if (GlobalConfiguration.isTablet()) {
            if (defaultApi) TABLET_INLINE_BANNER_SIZES else TABLET_BANNER_SIZES
        } else {
            if (defaultApi) PHONE_INLINE_BANNER_SIZES else PHONE_BANNER_SIZES
        }
    }

    override fun buildBanner(
        context: Context,
        item: AdItem,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ): View {
        val adView = AdManagerAdView(context)
        adView.adUnitId = item.unitId

        // The deque is a fresh copy for this view, so popping sizes on retries leaves the shared
        // lists untouched.
        val defaultAdSizes = ArrayDeque<AdSize>(getSizes(item))

        // This flag is set once the default size is in use; a failure while it is set ends the
        // retries.
        var resolvingDefaultSize = false

        // Only one size is set per load, and onAdSize receives it before the request goes out.
        val size = defaultAdSizes.pop()
        adView.setAdSizes(size)
        onAdSize(size.width, size.height)

        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                onReadyAction()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Timber.tag("Ads").e(error.toString())
                // Trace for a phone non-inline banner: 320x100 fails, then 320x50 is popped and
                // fails. The empty deque switches to the 320x50 default and sets the flag, and
                // that fourth failure calls onFailAction. onPreLoadAction is not repeated for
                // these retries.
                if (!resolvingDefaultSize) {
                    val size = if (!defaultAdSizes.isEmpty()) {
                        defaultAdSizes.pop()
                    } else {
                        resolvingDefaultSize = true
                        if (GlobalConfiguration.isTablet()) {
                            TABLET_DEFAULT_BANNER_SIZE
                        } else {
                            PHONE_DEFAULT_BANNER_SIZE
                        }
                    }
                    onAdSize(size.width, size.height)
                    adView.setAdSizes(size)

                    // Each retry sends a new, empty request for the size just set.
                    val adRequest = AdManagerAdRequest
                        .Builder()
                        .build()
                    adView.loadAd(adRequest)
                } else {
                    onFailAction()
                }
            }
        }
        // onPreLoadAction runs before the first request, so it always precedes onReadyAction or
        // onFailAction.
        onPreLoadAction()
        val adRequest = AdManagerAdRequest
            .Builder()
            .build()
        adView.loadAd(adRequest)

        return adView
    }

    /**
     * Holds one counter per placement, filled only by the isInitialized getter.
     */
    internal val interstitialCounters = mutableMapOf<BannerPlacement, InterstitialCounter>()

    override fun buildInterstitial(
        context: Context,
        item: AdItem.InterstitialBannerAdItem,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ) {
        val adRequest = AdManagerAdRequest
            .Builder()
            .build()
        // onAdSize, onPreLoadAction and onFailAction are not used here; a load failure is only
        // logged.
        com.google.android.gms.ads.admanager.AdManagerInterstitialAd.load(
            context,
            item.unitId,
            adRequest,
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                    onReadyAction()
                    // The ad is shown as soon as it loads, so context must be an Activity or the
                    // cast throws ClassCastException.
                    interstitialAd.show(context as Activity)

                    // The show is counted only for an INTERSTITIAL-position item whose placement
                    // already has a counter, and only after the load completes, not when
                    // needToShowAdvertisement returned true.
                    if (item.position == BannerPosition.INTERSTITIAL) {
                        interstitialCounters[item.placement]?.let {
                            it.advertisementShowCount++
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Timber.tag("Ads").e(adError.toString())
                }
            })
    }

    override fun articleOpened(placement: BannerPlacement, articleTitle: String) {
        // Placements without a counter are ignored.
        val counter = interstitialCounters[placement] ?: return

        // The title is the key, so reopening an article with a title already seen leaves
        // articlesShownCount unchanged.
        if (!counter.seenArticles.contains(articleTitle)) {
            counter.seenArticles.add(articleTitle)
            counter.articlesShownCount++
        }
    }

    // The first interstitial appears after `interstitialFirst` articles, later ones every `interstitialBetween` articles.
    override fun needToShowAdvertisement(placement: BannerPlacement): Boolean {
        val counter = interstitialCounters[placement] ?: return false

        // interstitialPerSession caps the shows for each counter, and counters persist for the
        // life of this instance.
        if (counter.advertisementShowCount >= counter.interstitialBannerAdItem.interstitialPerSession) {
            return false
        }

        // Example with interstitialFirst 3, interstitialBetween 5 and three shows per session: the
        // first show is due only while the count is exactly 3. Later shows come at 8 (5 % 5 == 0
        // and 8 >= 3 + 1*5) and 13, and the cap blocks a fourth. If the show at 8 never loads, the
        // next chance is 13. An interstitialBetween of zero makes rem throw ArithmeticException
        // once a show has been counted.
        return if (counter.advertisementShowCount == 0) {
            counter.articlesShownCount == counter.interstitialBannerAdItem.interstitialFirst
        } else {
            (counter.articlesShownCount - counter.interstitialBannerAdItem.interstitialFirst)
                .rem(counter.interstitialBannerAdItem.interstitialBetween) == 0 &&
                counter.articlesShownCount >= counter.interstitialBannerAdItem.interstitialFirst +
                counter.advertisementShowCount * counter.interstitialBannerAdItem.interstitialBetween
        }
    }


    override val isInitialized: Boolean get() {

        // Each read queries the repository for any placement that still lacks a counter, so an ad
        // item missing earlier can be picked up on a later read.
        val repository = ServiceLocator.getInstance().getAdsRepository()

        // Existing counters are kept, so their counts survive repeated reads. The nullable cast
        // lets a missing item arrive as null, and that placement is skipped.
        if (!interstitialCounters.containsKey(BannerPlacement.ARTICLE)) {
            val interstitialBannerAdItem =
                repository.getAdIfExists(BannerPlacement.ARTICLE, BannerPosition.INTERSTITIAL) as AdItem.InterstitialBannerAdItem?

            interstitialBannerAdItem?.let {
                interstitialCounters[BannerPlacement.ARTICLE] = InterstitialCounter(
                    interstitialBannerAdItem = it
                )
            }
        }

        if (!interstitialCounters.containsKey(BannerPlacement.FIRST_ARTICLE)) {
            val interstitialBannerAdItem =
                repository.getAdIfExists(BannerPlacement.FIRST_ARTICLE, BannerPosition.INTERSTITIAL)  as AdItem.InterstitialBannerAdItem?

            interstitialBannerAdItem?.let {
                interstitialCounters[BannerPlacement.FIRST_ARTICLE] = InterstitialCounter(
                    interstitialBannerAdItem = it
                )
            }
        }

        // The getter always returns true; its work is setting up the counters.
        return true
    }
}
