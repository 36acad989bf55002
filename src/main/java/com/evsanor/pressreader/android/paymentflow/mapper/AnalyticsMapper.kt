/*
 * Contract for turning one typed item into an analytics PurchaseItem.
 */
package com.evsanor.pressreader.android.paymentflow.mapper

import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItem

interface AnalyticsMapper<T> {
    fun map(item: T): PurchaseItem
}
