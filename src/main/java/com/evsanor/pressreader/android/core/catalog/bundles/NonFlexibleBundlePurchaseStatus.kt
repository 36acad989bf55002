/*
 * Holds a single price parsed from a string and returned by getPrice, and exposes the inherited
 * status value through getStatus.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import com.evsanor.pressreader.android.utils.misc.Extensions

class NonFlexibleBundlePurchaseStatus : BundlePurchaseStatus() {
    private var price = 0f

    fun setPrice(value: String?) {
        price = Extensions.parseFloat(value)
    }

    override fun getPrice(): Float {
        return price
    }

    override fun getStatus(): String {
        return mStatus
    }

    companion object {
        const val PRICE = "price"
    }
}
