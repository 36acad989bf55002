/*
 * Converts an IapProduct into an analytics PurchaseItem and also carries over its offer position
 * and offer text.
 */
package com.evsanor.pressreader.android.paymentflow.mapper

import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItem
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItemCategory
import com.evsanor.pressreader.android.iap.IapProduct

internal object IapProductMapper : AnalyticsMapper<IapProduct> {

    override fun map(item: IapProduct): PurchaseItem {
        // A null sku, name or currency becomes an empty string. The subscription flag picks the
        // category, value equals priceRaw because quantity is one, and isPremium is always false.
        return PurchaseItem(
            itemId = item.sku ?: "",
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
            isPremium = false,
            offerPosition = item.offerPosition,
            offerText = item.offerText
        )
    }

    private const val DEFAULT_QUANTITY = 1
}
