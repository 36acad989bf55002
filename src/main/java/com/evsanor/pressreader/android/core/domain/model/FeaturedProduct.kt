/*
 * Models a plan offered to the user, built from either a Subscription or an IapProduct by the
 * companion factories. Both subclasses share the base fields and the startDate helper. Each
 * subclass decides for itself whether a trial is offered and which values fill a text template.
 */
package com.evsanor.pressreader.android.core.domain.model

import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.utils.datetime.parsePeriod
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber

abstract class FeaturedProduct(
    val id: String,
    val title: String,
    val price: String,
    val priceRaw: Double,
    val currency: String,
    val term: FeaturedProductTerm,
    val trialDays: Int
) {

    /**
     * Returns the date that lies duration days after now, formatted as day, short month and year
     * in the device locale; duration 7 gives the date one week ahead.
     */
    protected fun startDate(duration: Int): String {
        val calendar = Calendar.getInstance().also {
            it.add(Calendar.DATE, duration)
        }

        return SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.time)
    }

    abstract fun isTrialAvailable(): Boolean
    abstract fun getFormatterString(resourceString: String): String

    companion object {
        /**
         * Term is always MonthTerm here; trialDays falls back to 7 when the subscription has no
         * promo campaign.
         */
        fun fromSubscription(subscription: Subscription) = SubscriptionFeaturedProduct(
            id = subscription.id,
            title = subscription.name,
            price = subscription.price,
            priceRaw = subscription.priceRaw,
            currency = subscription.currency,
            term = MonthTerm,
            trialDays = subscription.promoCampaign?.duration ?: 7,
            subscription = subscription
        )

        fun fromIapProduct(iapProduct: IapProduct, isTrialEligible: Boolean): IapFeaturedProduct {
            // Only the first offer is read; a null anywhere along the chain gives an empty phase
            // list.
            val pricingPhases = iapProduct.skuDetails?.subscriptionOfferDetails?.get(0)
                ?.pricingPhases?.pricingPhaseList ?: emptyList()
            // A free trial is assumed when the first phase costs zero or less.
            val hasFreeTrial = pricingPhases.isNotEmpty()
                    && (pricingPhases.first().priceAmountMicros <= 0)

            return IapFeaturedProduct(
                id = iapProduct.sku ?: "",
                title = iapProduct.name ?: "",
                price = "${iapProduct.productPrice} ${iapProduct.currency}",
                priceRaw = iapProduct.priceRaw,
                currency = iapProduct.currency,
                term = FeaturedProductTerm.parse(pricingPhases.last().billingPeriod),
                trialDays = pricingPhases.first().billingPeriod.mapTrialDays(),
                isTrialAvailable = isTrialEligible && hasFreeTrial,
                iapProduct = iapProduct
            )
        }

        /**
         * Returns the parsePeriod result for the string, or 0 after logging the error if parsing
         * throws.
         */
        private fun String.mapTrialDays() = runCatching {
            val period = parsePeriod(this)
            period
        }.onFailure {
            Timber.e((it))
        }.getOrElse { 0 }
    }
}
