/*
 * Checks how IapProductVmMapper turns a subscription's pricing phases into a view model's button
 * title, price and pricing line. Each test builds a one-offer subscription from phase JSON
 * fragments through a reflective constructor, then maps it. The second test maps the same product
 * twice on one mapper, so a predefined price and renewable flag given to mapWithParam must not
 * carry into the later map call.
 */
package com.evsanor.pressreader.android.paymentflow.mapper

import com.android.billingclient.api.ProductDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The payment screens show Google Play products through IapProductVmMapper: a free-trial phase
 * turns the button into "Try for free", otherwise the button carries the price per period.
 * ProductDetails is built from Play's JSON as the billing library does (its constructor is not
 * public), so no purchase is involved.
 */
@RunWith(RobolectricTestRunner::class)
class IapProductVmMapperTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * One pricing phase in Play's JSON form; micros are millionths of the currency unit, so
     * 9_990_000 is 9.99 USD, and the first test's 0-micros week is the phase the mapper reads as a
     * trial.
     */
    private fun phase(period: String, micros: Long, formatted: String) =
        """{"billingPeriod":"$period","priceAmountMicros":$micros,"formattedPrice":"$formatted",
            "priceCurrencyCode":"USD","recurrenceMode":1,"billingCycleCount":0}"""

    private fun subscription(vararg phases: String): ProductDetails {
        val json = """{"productId":"premium","type":"subs","title":"Premium (App)","name":"Premium",
            "description":"All titles","subscriptionOfferDetails":[{"basePlanId":"monthly",
            "offerIdToken":"token","offerTags":[],"pricingPhases":[${phases.joinToString(",")}]}]}"""
        // The String constructor is not public, so it is made accessible before newInstance; the
        // billing library parses the JSON itself, so the field names must match Play's format.
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(json)
    }

    @Test
    fun freeTrialPhaseOffersTryForFree() {
        val vm = IapProductVmMapper(context).map(
            subscription(phase("P1W", 0, "Free"), phase("P1M", 9_990_000, "$9.99"))
        )

        assertTrue(vm.isFreeTrialAvailable)
        assertEquals(context.getString(com.evsanor.pressreader.android.paymentflow.R.string.try_for_free), vm.actionTitle)
        // The price comes from the paid phase, with P1M shown as "/ month", not from the free week
        // that comes before it.
        assertEquals("$9.99 / month", vm.price)
        assertTrue(vm.pricingInfo!!.endsWith(" free, then $9.99 / month"))
        assertEquals("Premium", vm.title)
    }

    @Test
    fun predefinedPriceAppliesToOneMappingOnly() {
        val mapper = IapProductVmMapper(context)
        val product = subscription(phase("P1M", 9_990_000, "$9.99"))

        val withParam = mapper.mapWithParam(product, "$4.99", renewable = true)
        assertFalse(withParam.isFreeTrialAvailable)
        assertEquals("$4.99 / month", withParam.actionTitle)
        assertEquals("Buy for $4.99 / month", withParam.pricingInfo)
        assertTrue(withParam.isRenewable)

        // The product is mapped again on the same mapper without parameters, so its own $9.99 and
        // the non-renewable default come back.
        val plain = mapper.map(product)
        assertEquals("$9.99 / month", plain.actionTitle)
        assertFalse(plain.isRenewable)
    }
}
