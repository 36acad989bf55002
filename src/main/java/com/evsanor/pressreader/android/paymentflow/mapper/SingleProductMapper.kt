/*
 * Converts an issue response into an analytics PurchaseItem for a single copy, never marked
 * premium.
 */
package com.evsanor.pressreader.android.paymentflow.mapper

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItem
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItemCategory.SingleCopy

internal object SingleProductMapper : AnalyticsMapper<GetIssuesResponse> {

    override fun map(item: GetIssuesResponse) =
        PurchaseItem(
            itemId = item.issueCid ?: "",
            itemName = item.issueTitle ?: "",
            itemCategory = SingleCopy,
            price = item.priceRaw,
            currency = item.priceCurrency ?: "",
            quantity = DEFAULT_QUANTITY,
            value = item.priceRaw,
            isPremium = false
        )

    private const val DEFAULT_QUANTITY = 1
}
