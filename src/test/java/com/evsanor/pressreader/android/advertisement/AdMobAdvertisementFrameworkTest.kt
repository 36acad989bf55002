/*
 * Builds an AdMob banner from an AdItem read out of SAX attributes (unit id, placement, position)
 * and records each callback in order. With no ad back end answering, the expected sequence is
 * preload followed by fail.
 */
package com.evsanor.pressreader.android.advertisement

import org.robolectric.RuntimeEnvironment
import com.evsanor.pressreader.android.core.advertisement.AdItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xml.sax.helpers.AttributesImpl

@RunWith(RobolectricTestRunner::class)
class AdMobAdvertisementFrameworkTest {

    /** No ad back end answers, so a banner announces its load and then fails, and is never ready. */
    @Test
    fun unfilledBannerReportsPreloadThenFailure() {
        // AdItem.create reads XML attributes, so AttributesImpl imitates one parsed element with
        // these three values.
        val attributes = AttributesImpl().apply {
            addAttribute("", "unitId", "unitId", "CDATA", "ca-app-pub-test/banner")
            addAttribute("", "placement", "placement", "CDATA", "article")
            addAttribute("", "position", "position", "CDATA", "bottom")
        }
        // All four callbacks append to one list, so the assertion checks both which fired and
        // their order.
        val events = mutableListOf<String>()

        AdMobAdvertisementFramework().buildBanner(
            RuntimeEnvironment.getApplication(),
            AdItem.create(attributes),
            onAdSize = { _, _ -> events.add("size") },
            onPreLoadAction = { events.add("preload") },
            onReadyAction = { events.add("ready") },
            onFailAction = { events.add("fail") }
        )

        // The list is checked as soon as buildBanner returns, so both callbacks must already have
        // fired; no "size" or "ready" means no ad was sized or shown.
        assertEquals(listOf("preload", "fail"), events)
    }
}
