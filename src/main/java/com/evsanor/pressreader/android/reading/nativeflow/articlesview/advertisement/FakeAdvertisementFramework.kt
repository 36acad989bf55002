/*
 * Implements the ad contract with no provider behind it. It reports itself as not initialized,
 * turns down every placement, ignores article opens and interstitial requests, and hands back a
 * blank view for banners.
 */
package com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement

import android.content.Context
import android.view.View
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement

internal class FakeAdvertisementFramework : AdvertisementFramework {

    override val isInitialized = false

    /**
     * Returns an empty View and calls none of the callbacks, so onReadyAction and onFailAction
     * never fire and callers waiting on them get no signal.
     */
    override fun buildBanner(
        context: Context,
        item: AdItem,
        onAdSize: (width: Int, height: Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ): View? = View(context)

    override fun buildInterstitial(
        context: Context,
        item: AdItem.InterstitialBannerAdItem,
        onAdSize: (width: Int, height: Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ) {
        // no-op
    }

    /**
     * Always false, whatever the placement.
     */
    override fun needToShowAdvertisement(placement: BannerPlacement): Boolean = false

    override fun articleOpened(placement: BannerPlacement, articleTitle: String) {
        // no - op
    }
}
