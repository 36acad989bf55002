/*
 * Fallback analytics mapping that ignores its input and returns a placeholder PurchaseItem: empty
 * id, name and currency, zero price and value, single-copy category, quantity one, and not
 * premium.
 */
package com.evsanor.pressreader.android.paymentflow.mapper

import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItem
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItemCategory.SingleCopy

internal object NullItemMapper : AnalyticsMapper<Any?> {

    override fun map(item: Any?) = PurchaseItem(
        itemId = "",
        itemName = "",
        itemCategory = SingleCopy,
        price = 0.0,
        currency = "",
        quantity = DEFAULT_QUANTITY,
        value = 0.0,
        isPremium = false
    )

    private const val DEFAULT_QUANTITY = 1
}
