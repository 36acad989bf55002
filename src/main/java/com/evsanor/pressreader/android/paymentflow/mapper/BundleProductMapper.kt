/*
 * Converts a BundleProduct into an analytics PurchaseItem, choosing the category from its
 * subscription flag.
 */
package com.evsanor.pressreader.android.paymentflow.mapper

import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItem
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItemCategory
import com.evsanor.pressreader.android.core.purchase.BundleProduct

internal object BundleProductMapper : AnalyticsMapper<BundleProduct> {

    override fun map(item: BundleProduct): PurchaseItem {
        // A null name or currency becomes an empty string. Price and value both take priceRaw
        // because quantity is fixed at one, and bundles are never marked premium.
        return PurchaseItem(
            itemId = item.id.toString(),
            itemName = item.name ?: "",
            itemCategory = if (item.isSubscription) {
                PurchaseItemCategory.Subscription
            } else {
                PurchaseItemCategory.SingleCopy
            },
            price = item.priceRaw,
            currency = item.currency ?: "",
            quantity = DEFAULT_QUANTITY,
            value = item.priceRaw,
            isPremium = false
        )
    }

    private const val DEFAULT_QUANTITY = 1
}
