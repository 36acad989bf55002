/*
 * Records the premium-subscription analytics event and tracks the given purchase, without calling
 * onOrderSuccess.
 */
package com.evsanor.pressreader.android.paymentflow

import com.android.billingclient.api.Purchase

internal class DisposablePurchaseCallback(
    private val viewModel: PaymentViewModel,
    private val googlePurchase: Purchase,
) : () -> Unit {
    override fun invoke() {
        viewModel.analyticsTracker.PR_PremiumSubscriptionPurchased()
        viewModel.trackPurchase(googlePurchase)
    }
}
