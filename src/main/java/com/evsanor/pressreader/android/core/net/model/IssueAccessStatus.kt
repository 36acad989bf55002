/*
 * Describes whether an issue can be opened and which in-app products could buy it.
 * updateVerifiedIapProducts filters the shared mutable product list in place, and the query
 * methods read that same list, so their answers reflect verification only after it runs.
 */
package com.evsanor.pressreader.android.core.net.model

import com.evsanor.pressreader.android.iap.IapProduct

/**
 * Issue access state
 */
data class IssueAccessStatus(
    val isAccessGranted: Boolean,
    val needPayment: Boolean,
    val iapProducts: MutableList<IapProduct>,
    val subscriptionBalance: Int,
    var hasBalance: Boolean,
    val priceFormatted : String?
) {

    /**
     * Keeps only the products whose SKU is in [verifiedIapProduct]; changes this instance in place.
     */
    fun updateVerifiedIapProducts(verifiedIapProduct: List<String>): IssueAccessStatus {
        // Filtering into a separate list first matters, because clearing before copying would
        // empty the source.
        val newVerifiedIapProducts = iapProducts
            .filter {
                verifiedIapProduct.contains(it.sku)
            }
        this.iapProducts.clear()
        this.iapProducts.addAll(newVerifiedIapProducts)
        return this
    }

    fun hasNonPremiumProducts(premiumSku: String?): Boolean {
        return iapProducts.any { it.sku != premiumSku }
    }

    fun validatePremiumProduct(premiumSku: String?): String? {
        // Yields premiumSku when present, otherwise null.
        return iapProducts.firstOrNull { it.sku == premiumSku }?.sku
    }

    fun hasSubscriptions(): Boolean {
        return iapProducts.any { it.isSubscription }
    }

    fun skuList(): List<String> {
        return iapProducts.mapNotNull {
            it.sku
        }
    }
}
