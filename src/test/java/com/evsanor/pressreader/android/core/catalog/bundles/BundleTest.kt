/*
 * Builds bundles from XML attributes as Bundle.create reads them, each with one title entry per
 * cid. The tests then check the type, period and status that Bundle.create derives, and how the
 * list extensions pick bundles by title.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import com.evsanor.pressreader.android.core.Period
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xml.sax.helpers.AttributesImpl

/**
 * Bundles as get-bundles answers them (Bundle.create from the XML attributes), and the title checks
 * that paywalls and the payment options make with them (hasTitleInBundles, filterByCids).
 */
@RunWith(RobolectricTestRunner::class)
class BundleTest {

    private fun bundle(vararg attrs: Pair<String, String>, cids: List<String>): Bundle {
        val a = AttributesImpl()
        // The defaults come first and the test's pairs after them, so Map.plus lets a test's key
        // replace a default: issue-date-to "12" overrides "1". Every attribute gets an empty
        // namespace and the CDATA type.
        mapOf("product-id" to "7", "issue-date-to" to "1", "issue-date-to-type" to "m", "bundle-start-date" to "20260101").plus(attrs)
            .forEach { (k, v) -> a.addAttribute("", k, k, "CDATA", v) }
        return Bundle.create(1L, a).apply {
            // Each cid becomes a NewspaperBundleInfo with all weekdays and a fixed issue date. It
            // is added to the bundle's list after creation.
            cids.forEach { cid ->
                val info = AttributesImpl()
                info.addAttribute("", "cid", "cid", "CDATA", cid)
                info.addAttribute("", "issue-weekdays", "issue-weekdays", "CDATA", "AllDays")
                info.addAttribute("", "issue-date", "issue-date", "CDATA", "20260101")
                newspapersBundleInfo.add(NewspaperBundleInfo(info))
            }
        }
    }

    @Test
    fun createReadsTypeAndPeriodAndFallsBackOnUnknownType() {
        val b = bundle("product-type" to "PrepaidIssues", "issue-date-to" to "12", "status" to "1", cids = emptyList())
        assertEquals(Bundle.BundleTypeEnum.PrepaidIssues, b.bundleType)
        // issue-date-to 12 with the default month type m gives a yearly purchase period.
        assertEquals(Period.Yearly, b.purchasePeriod)
        assertTrue(b.isActive)
        assertEquals(Bundle.BundleTypeEnum.Undefined, bundle("product-type" to "Nope", cids = emptyList()).bundleType)
    }

    @Test
    fun onlyActiveSubscriptionBundlesGiveTitleAccessWhenSubscriptionRequired() {
        val subscription = bundle("status" to "1", "is-subscription" to "1", cids = listOf("1001"))
        val prepaid = bundle("status" to "1", cids = listOf("1002"))
        val inactive = bundle("status" to "0", "is-subscription" to "1", cids = listOf("1003"))
        val bundles = listOf(subscription, prepaid, inactive)

        // Traced: 1001 sits in an active subscription bundle, so it passes even when a
        // subscription is required. 1002 passes only without that requirement. 1003's bundle has
        // status 0, so it fails either way.
        assertTrue(bundles.hasTitleInBundles(listOf("1001"), requireSubscription = true))
        assertFalse(bundles.hasTitleInBundles(listOf("1002"), requireSubscription = true))
        assertTrue(bundles.hasTitleInBundles(listOf("1002"), requireSubscription = false))
        assertFalse(bundles.hasTitleInBundles(listOf("1003"), requireSubscription = false))
    }

    @Test
    fun filterByCidsKeepsPackagesCoveringAllTitles() {
        val all = bundle("app-product-id" to "pkg", cids = listOf("all"))
        val one = bundle(cids = listOf("1001"))
        val other = bundle(cids = listOf("2002"))
        // The bundle that lists the cid "all" is kept for 1001, along with the one naming 1001.
        // The 2002 bundle is dropped, and the kept ones stay in input order.
        assertEquals(listOf(all, one), listOf(all, one, other).filterByCids(listOf("1001")))
    }
}
