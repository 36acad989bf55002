/*
 * Stores three prices, each parsed from a string. Full price and discount can be read publicly,
 * but the adjusted price is private and is the value getPrice reports to callers of the base type.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import com.evsanor.pressreader.android.utils.misc.Extensions

class FlexibleBundlePurchaseStatus : BundlePurchaseStatus() {

    var fullPrice = 0f
        private set
    var discount = 0f
        private set
    private var adjustedPrice = 0f

    fun setFullPrice(value: String?) {
        fullPrice = Extensions.parseFloat(value)
    }

    fun setDiscount(value: String?) {
        discount = Extensions.parseFloat(value)
    }

    fun setAdjustedPrice(value: String?) {
        adjustedPrice = Extensions.parseFloat(value)
    }

    /**
     * Reports the adjusted price, not the full price or the discount.
     */
    override fun getPrice(): Float {
        return adjustedPrice
    }

    override fun getStatus(): String {
        return mStatus
    }

    companion object {
        const val FULL_PRICE = "full-price"
        const val DISCOUNT = "discount"
        const val ADJUSTED_PRICE = "adjusted-price"
    }
}
