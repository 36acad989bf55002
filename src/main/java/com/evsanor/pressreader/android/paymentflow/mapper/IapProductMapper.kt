package com.evsanor.pressreader.android.paymentflow.mapper

import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItem
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItemCategory
import com.evsanor.pressreader.android.iap.IapProduct

internal object IapProductMapper : AnalyticsMapper<IapProduct> {

    override fun map(item: IapProduct): PurchaseItem {
        // A missing SKU gives an empty id. Offer position and text are passed through so the
        // record tells which offer was picked.
        return PurchaseItem(
            id = item.sku ?: "",
            name = item.name ?: "",
            category = if (item.isSubscription) {
                PurchaseItemCategory.Subscription
            } else {
                PurchaseItemCategory.SingleCopy
            },
            price = item.priceRaw,
            currency = item.currency ?: "",
            quantity = DEFAULT_QUANTITY,
            revenue = item.priceRaw,
            isRecurring = false,
            offerIndex = item.offerPosition,
            offerName = item.offerText
        )
    }

    private const val DEFAULT_QUANTITY = 1
}
