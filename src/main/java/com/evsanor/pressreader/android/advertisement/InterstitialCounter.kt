/*
 * Holds one placement's interstitial state: shows counted, distinct article titles counted, and
 * its configuring interstitial item.
 */
package com.evsanor.pressreader.android.advertisement

import com.evsanor.pressreader.android.core.advertisement.AdItem

data class InterstitialCounter(
    var advertisementShowCount: Int = 0,
    var articlesShownCount: Int = 0,
    val seenArticles: MutableSet<String> = mutableSetOf(),
    val interstitialBannerAdItem: AdItem.InterstitialBannerAdItem
)
