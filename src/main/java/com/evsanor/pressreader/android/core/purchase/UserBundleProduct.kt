/*
 * Holds one purchased bundle of the user: its id, product, purchase status, optional renewal date
 * and the newspapers it contains, with a check for active status.
 */
package com.evsanor.pressreader.android.core.purchase

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.bundles.PurchasedBundleStatus
import java.util.Date

data class UserBundleProduct(
    var userProductId: Int,
    var bundleProduct: BundleProduct,
    var status: PurchasedBundleStatus,
    var renewDate: Date? = null,
    val bundleItems: MutableList<Newspaper> = mutableListOf()
) {
    fun isActive(): Boolean = status == PurchasedBundleStatus.Active
}
