/*
 * Product built from an in-app billing item, with its trial flag fixed when the object is built.
 */
package com.evsanor.pressreader.android.core.domain.model

import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.utils.misc.formatString

class IapFeaturedProduct(
    id: String,
    title: String,
    price: String,
    priceRaw: Double,
    currency: String,
    term: FeaturedProductTerm,
    trialDays: Int,
    private val isTrialAvailable: Boolean,
    val iapProduct: IapProduct
) : FeaturedProduct(id, title, price, priceRaw, currency, term, trialDays) {

    override fun isTrialAvailable() = isTrialAvailable

    /**
     * Fills {price}, {duration} and {start_date}, with the start date trialDays from today, then
     * passes the template and tokens to formatString.
     */
    override fun getFormatterString(resourceString: String): String {
        val tokens = mutableMapOf(
            "{price}" to price,
            "{duration}" to trialDays.toString(),
            "{start_date}" to startDate(trialDays)
        )

        return formatString(resourceString, tokens)
    }
}
