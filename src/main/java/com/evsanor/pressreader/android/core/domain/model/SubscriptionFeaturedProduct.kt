/*
 * Product built from a Subscription, where a promo campaign both enables the trial and supplies
 * its length.
 */
package com.evsanor.pressreader.android.core.domain.model

import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.utils.misc.formatString

class SubscriptionFeaturedProduct(
    id: String,
    title: String,
    price: String,
    priceRaw: Double,
    currency: String,
    term: FeaturedProductTerm,
    trialDays: Int,
    val subscription: Subscription
) : FeaturedProduct(id, title, price, priceRaw, currency, term, trialDays) {

    /**
     * Read only once, when the object is built.
     */
    private val isTrialAvailable = subscription.promoCampaign != null

    override fun isTrialAvailable() = isTrialAvailable

    override fun getFormatterString(resourceString: String): String {
        val tokens = mutableMapOf("{price}" to price)
        val promoCampaign = subscription.promoCampaign
        // With a campaign, its duration sets both tokens; otherwise trialDays does, which is 7
        // when fromSubscription built the object without a campaign.
        if (promoCampaign != null) {
            promoCampaign.run {
                tokens.put("{duration}", this.duration.toString())
                tokens.put("{start_date}", startDate(this.duration))
            }
        } else {
            tokens.put("{duration}", trialDays.toString())
            tokens.put("{start_date}", startDate(trialDays))
        }

        return formatString(resourceString, tokens)
    }
}
