/*
 * Builds the display model for a Play Billing product: its price text, an optional free-trial
 * banner and the button title. map reads only the first subscription offer. It takes the price and
 * billing period from the last pricing phase of that offer, and the trial from the first phase
 * priced at zero or less. Two mutable fields let mapWithParam override the price and set the
 * renewable flag for a single call and then reset them. Because these fields are shared instance
 * state, calls on one instance must not overlap.
 */
package com.evsanor.pressreader.android.paymentflow.mapper

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.paymentflow.R
import com.evsanor.pressreader.android.paymentflow.model.IapProductVm
import com.evsanor.pressreader.android.utils.datetime.parsePeriod
import com.evsanor.pressreader.android.utils.datetime.parsePeriodUnits
import com.evsanor.pressreader.android.utils.mapper.BaseMapper
import javax.inject.Inject

class IapProductVmMapper @Inject constructor(
    private val context: Context
) : BaseMapper<ProductDetails, IapProductVm>() {

    /**
     * Null outside mapWithParam; when it is set, it replaces the price read from the product.
     */
    private var predefinedPrice: String? = null
    private var isRenewable: Boolean = false

    override fun map(from: ProductDetails): IapProductVm {
        val priceUnits = getIapPeriod(from)
        val price = predefinedPrice ?: getIapPrice(from)
        // Example: price "$4.99" with period "P1M" gives the per-month string. If the period
        // yields no positive year, month or week count, getPeriodString returns null, so
        // priceFormatted is null too. When there is no period, the raw price is used as it is.
        val priceFormatted =
            if (priceUnits != null && price  != null) {
                getPeriodString(price, priceUnits)
            } else {
                price
            }
        val freeTrialPeriod = getFreeTrialPeriod(from)
        val isFreeTrialEnabled = freeTrialPeriod != null

        // When a trial exists, the banner uses the free-trial text, filled with the parsed trial
        // length and priceFormatted. Otherwise it uses the plain buy text with priceFormatted.
        val priceBannerMessage =
            if (freeTrialPeriod != null) {
                context.getString(
                    R.string.bundle_pricing_free_trial,
                    parsePeriod(freeTrialPeriod),
                    priceFormatted
                )
            } else {
                context.getString(
                    R.string.bundle_pricing_buy,
                    priceFormatted
                )
            }
        val subscribeButtonTitle =
            if (isFreeTrialEnabled) {
                context.getString(R.string.try_for_free)
            } else {
                priceFormatted
            }

        return IapProductVm(
            title = from.name,
            description = from.description,
            pricingInfo = priceBannerMessage,
            price = priceFormatted,
            isFreeTrialAvailable = isFreeTrialEnabled,
            actionTitle = subscribeButtonTitle,
            isRenewable = isRenewable
        )
    }

    /**
     * Returns null when subscriptionOfferDetails is null, as it is for one-time products. last()
     * throws NoSuchElementException if the phase list is empty.
     */
    private fun getIapPeriod(productDetails: ProductDetails): String? {
        return productDetails.subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases
            ?.pricingPhaseList
            ?.last()
            ?.billingPeriod
    }

    // The free trial is the first pricing phase without a positive price
    private fun getFreeTrialPeriod(productDetails: ProductDetails): String? {
        return productDetails.subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases
            ?.pricingPhaseList
            ?.firstOrNull { it.priceAmountMicros <= 0 }
            ?.billingPeriod
    }

    private fun getPeriodString(
        price: String,
        period: String
    ): String? {
        // Units are checked from largest to smallest and the first positive one wins. For example,
        // years 1 gives the per-year text, and months 3 gives the plural month text filled with
        // the price and 3. If all three counts are zero or negative, the result is null.
        val (years, months, weeks) = parsePeriodUnits(period)

        if (years == 1) return context.getString(R.string.bundle_price_per_year, price)
        if (years > 1) return context.resources.getQuantityString(
            R.plurals.year_formatted,
            years,
            price,
            years
        )
        if (months == 1) return context.getString(R.string.bundle_price_per_month, price)
        if (months > 1) return context.resources.getQuantityString(
            R.plurals.month_formatted,
            months,
            price,
            months
        )
        if (weeks == 1) return context.getString(R.string.bundle_price_per_week, price)
        if (weeks > 1) return context.resources.getQuantityString(
            R.plurals.week_formatted,
            weeks,
            price,
            weeks
        )
        return null
    }

    /**
     * Follows the same path as getIapPeriod but reads the formatted price of the last phase, so
     * the same empty-list and null rules apply.
     */
    private fun getIapPrice(productDetails: ProductDetails): String? {
        return productDetails.subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases
            ?.pricingPhaseList
            ?.last()
            ?.formattedPrice
    }

    // Applies the given price and renewable flag for this single mapping only
    fun mapWithParam(
        from: ProductDetails,
        price: String?,
        renewable: Boolean
    ): IapProductVm {
        // Both fields are set before map runs and cleared in also, so the next plain map call
        // falls back to product data. If map throws, the fields keep these values.
        isRenewable = renewable
        predefinedPrice = price
        return map(from).also {
            predefinedPrice = null
            isRenewable = false
        }
    }
}
