/*
 * Works out whether the user may start a free premium trial and whether an unlimited subscription
 * exists. isTrialEligible fetches the subscription status to get the premium product id, asks the
 * billing facade for that product's details and checks its pricing for a free first phase. It then
 * combines that with the server's eligibility answer and the unlimited-subscription flag. The two
 * connection methods just forward to the billing facade.
 */
package com.evsanor.pressreader.android.core.subscription

import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.net.TrialEligibilityService
import com.evsanor.pressreader.android.iap.BillingServiceFacade
import io.reactivex.Single
import javax.inject.Inject

class TrialEligibilityDelegate @Inject constructor(
    private val billingServiceFacade: BillingServiceFacade,
    private val trialEligibilityService: TrialEligibilityService
) {
    fun startBillingConnection() {
        billingServiceFacade.startConnection()
    }

    fun endBillingConnection() {
        billingServiceFacade.endConnection()
    }

    /**
     * The trial counts only when both the billing product and the server allow it. Example: first
     * phase at 0 micros and server eligible is true gives true, and an empty product map gives
     * false. The second flag comes straight from isUnlimitedSubscription.
     */
    fun isTrialEligible(service: Service): Single<UserTrialEligibility> {
        return SubscriptionService
                .getSubscriptionStatusAsyncObs(service)
                .flatMap { billingServiceFacade.getSkuInfo(listOf(it.premiumProductId)) }
                .map {
                    if (it.values.isNotEmpty())
                        isPremiumTrialAvailable(it.values.first())
                    else false
                }
                .zipWith(trialEligibilityService.eligible(service)) { isGoogleEligible, isEligible ->
                    isGoogleEligible && isEligible.eligible
                }
                .zipWith(SubscriptionService.isUnlimitedSubscription(service)) { isEligible, isPremiumAvailable ->
                    UserTrialEligibility(isEligible, isPremiumAvailable)
                }
    }

    // A trial is offered when the first pricing phase of the first offer is free
    private fun isPremiumTrialAvailable(productDetails: ProductDetails): Boolean {
        val list = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList
                ?: emptyList()
        // Zero or less counts as free. Example: 0 micros gives true, 4990000 gives false, and no
        // phases gives false.
        return list.isNotEmpty() && list[0].priceAmountMicros <= 0L
    }
}
