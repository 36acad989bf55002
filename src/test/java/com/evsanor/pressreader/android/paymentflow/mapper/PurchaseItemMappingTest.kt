package com.evsanor.pressreader.android.paymentflow.mapper

import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItemCategory
import com.evsanor.pressreader.android.iap.IapProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The payment screens report the product a user taps (add_to_cart, view_item) through
 * mapToPurchaseProduct: the runtime type picks the mapper, and a value no mapper knows becomes an
 * empty single-copy record instead of an error.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseItemMappingTest {

    @Test
    fun storeSubscriptionIsReportedWithItsOffer() {
        val product = IapProduct(
            name = "Premium", sku = "premium.monthly", isSubscription = true,
            isNonConsumable = false, isRenewable = true, priceRaw = 9.99, currency = "USD",
            offerPosition = 2, offerText = "First month free"
        )

        // isSubscription gives the Subscription category, sku becomes itemId and priceRaw becomes
        // value.
        val item = product.mapToPurchaseProduct()

        assertEquals("premium.monthly", item.itemId)
        assertEquals(PurchaseItemCategory.Subscription, item.itemCategory)
        assertEquals(9.99, item.value, 0.0)
        assertEquals(2, item.offerPosition)
        assertEquals("First month free", item.offerText)
        // A store subscription is still reported with isPremium false.
        assertFalse(item.isPremium)
    }

    @Test
    fun unknownContentGivesAnEmptyRecord() {
        // The cast to Any? makes this the extension on Any?. Null matches no mapper, so it falls
        // to the empty record: an empty id, SingleCopy and 0.0.
        val item = (null as Any?).mapToPurchaseProduct()

        assertEquals("", item.itemId)
        assertEquals(PurchaseItemCategory.SingleCopy, item.itemCategory)
        assertEquals(0.0, item.value, 0.0)
    }
}
