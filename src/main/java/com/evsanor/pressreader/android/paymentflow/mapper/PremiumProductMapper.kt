/*
 * Converts a FeaturedProduct into an analytics PurchaseItem, always as a premium subscription.
 */
package com.evsanor.pressreader.android.paymentflow.mapper

import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItem
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItemCategory.Subscription
import com.evsanor.pressreader.android.core.domain.model.FeaturedProduct

internal object PremiumProductMapper : AnalyticsMapper<FeaturedProduct> {

    override fun map(item: FeaturedProduct): PurchaseItem {
        // Fields pass through without the null-to-empty defaults that the other mappers apply.
        // Value equals priceRaw because quantity is fixed at one.
        return PurchaseItem(
            itemId = item.id,
            itemName = item.title,
            itemCategory = Subscription,
            price = item.priceRaw,
            currency = item.currency,
            quantity = DEFAULT_QUANTITY,
            value = item.priceRaw,
            isPremium = true
        )
    }

    private const val DEFAULT_QUANTITY = 1
}
