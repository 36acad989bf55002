/*
 * Defines what an ad provider must offer: building banner views and interstitials, reporting
 * progress through optional callbacks, and deciding for each placement whether ads appear. Every
 * callback defaults to a no-op, so callers pass only the ones they need.
 */
package com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement

import android.content.Context
import android.view.View
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement

interface AdvertisementFramework {
    /**
     * The result is nullable, so callers must handle the case where no view is returned.
     */
    fun buildBanner(
        context: Context,
        item: AdItem,
        onAdSize: (width: Int, height: Int) -> Unit = { _, _ -> },
        onPreLoadAction: () -> Unit = {},
        onReadyAction: () -> Unit = {},
        onFailAction: () -> Unit = {}
    ): View?

    fun buildInterstitial(
        context: Context,
        item: AdItem.InterstitialBannerAdItem,
        onAdSize: (width: Int, height: Int) -> Unit = { _, _ -> },
        onPreLoadAction: () -> Unit = {},
        onReadyAction: () -> Unit = {},
        onFailAction: () -> Unit = {}
    )

    val isInitialized: Boolean

    /**
     * Checked per placement, so one placement can show ads while another does not.
     */
    fun needToShowAdvertisement(placement: BannerPlacement): Boolean

    fun articleOpened(placement: BannerPlacement, articleTitle: String)
}
