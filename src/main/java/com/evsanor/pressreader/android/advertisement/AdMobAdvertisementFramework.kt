/*
 * Loads fixed-size AdMob banners and opts out of interstitials: buildInterstitial throws,
 * needToShowAdvertisement is always false, articleOpened does nothing, and isInitialized is always
 * true.
 */
package com.evsanor.pressreader.android.advertisement

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import timber.log.Timber

class AdMobAdvertisementFramework : AdvertisementFramework {
    override fun buildBanner(context: Context, item: AdItem, onAdSize: (Int, Int) -> Unit, onPreLoadAction: () -> Unit, onReadyAction: () -> Unit, onFailAction: () -> Unit): View {

        val mAdView = AdView(context)
        // The size is fixed, so onAdSize is never called and a failed load is never retried with
        // another size.
        mAdView.adSize = AdSize.BANNER
        mAdView.adUnitId = item.unitId

        mAdView.adListener = object: AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                onReadyAction()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Timber.tag("Ads").e(error.toString())
                // A single failure ends the banner, calling onFailAction right after logging.
                onFailAction()
            }
        }

        val adRequest = AdRequest.Builder().build()
        // onPreLoadAction runs before loadAd, so it always precedes the ready or fail callback.
        onPreLoadAction()
        mAdView.loadAd(adRequest)

        return mAdView
    }

    override fun buildInterstitial(context: Context, item: AdItem.InterstitialBannerAdItem, onAdSize: (Int, Int) -> Unit, onPreLoadAction: () -> Unit, onReadyAction: () -> Unit, onFailAction: () -> Unit) {
        // This throws NotImplementedError instead of loading, so callers must not request an AdMob
        // interstitial.
        throw NotImplementedError("AdMob interstitials are not supported")
    }

    override fun articleOpened(placement: BannerPlacement, articleTitle: String) {
    }

    override fun needToShowAdvertisement(placement: BannerPlacement): Boolean {
        return false
    }

    /**
     * Unlike the Ad Manager getter, this is a stored constant, so reading it has no side effects.
     */
    override val isInitialized: Boolean = true
}
