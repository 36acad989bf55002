/*
 * Builds a banner element's SAX attributes and creates an item from them. It then writes that item
 * to JSON and creates a second item from the JSON. The test checks that the size list parses into
 * ordered width-height pairs and stays the same after the round trip.
 */
package com.evsanor.pressreader.android.core.advertisement

import org.junit.Assert.assertEquals
import org.junit.Test
import org.xml.sax.helpers.AttributesImpl

/**
 * An interstitial banner as get-google-ads-banners serves it, and as AdsRepository caches and reads it back.
 */
class AdItemTest {

    @Test
    fun servedInterstitialKeepsItsSizesThroughTheCache() {
        val attributes = AttributesImpl().apply {
            addAttribute("", "unitId", "unitId", "CDATA", "/reader/article-interstitial")
            addAttribute("", "placement", "placement", "CDATA", "article")
            addAttribute("", "position", "position", "CDATA", "interstitial")
            addAttribute("", "interstitialFirst", "interstitialFirst", "CDATA", "2")
            addAttribute("", "interstitialBetween", "interstitialBetween", "CDATA", "3")
            addAttribute("", "interstitialPerSession", "interstitialPerSession", "CDATA", "1")
            // Comma-separated WxH entries: "320x480,300x250" gives the pairs 320 to 480, then 300
            // to 250, in that order.
            addAttribute("", "interstitialSizes", "interstitialSizes", "CDATA", "320x480,300x250")
        }

        // The cast fails the test if create returns any other kind of item for these attributes.
        val served = AdItem.create(attributes) as AdItem.InterstitialBannerAdItem
        val cached = AdItem.create(served.toJson()) as AdItem.InterstitialBannerAdItem

        assertEquals(listOf(320 to 480, 300 to 250), served.interstitialSizes)
        assertEquals(served.interstitialSizes, cached.interstitialSizes)
    }
}
