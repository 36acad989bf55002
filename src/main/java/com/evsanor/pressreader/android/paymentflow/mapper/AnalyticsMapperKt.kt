/*
 * Sends any value to the mapper for its runtime type and returns that mapper's PurchaseItem. The
 * type checks run in order, so a value that matches several types goes to the first match, and
 * null or any other type gets the placeholder from NullItemMapper.
 */
@file:JvmName("AnalyticsMapperKt")

package com.evsanor.pressreader.android.paymentflow.mapper

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.PurchaseItem
import com.evsanor.pressreader.android.core.domain.model.FeaturedProduct
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct

fun <T> T.mapToPurchaseProduct(): PurchaseItem =
    when (this) {
        is GetIssuesResponse -> SingleProductMapper.map(this)
        is FeaturedProduct -> PremiumProductMapper.map(this)
        is BundleProduct -> BundleProductMapper.map(this)
        is IapProduct -> IapProductMapper.map(this)
        else -> NullItemMapper.map(this)
    }
