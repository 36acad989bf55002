/*
 * Runs once a subscription purchase has been acknowledged. It logs the issue, reports the order as
 * successful to the view model, then records an analytics event and tracks the purchase.
 * PurchaseResultHandler hands it to acknowledgePurchase only for subscriptions that are not yet
 * acknowledged.
 */
package com.evsanor.pressreader.android.paymentflow

import com.android.billingclient.api.Purchase

import java.util.regex.Pattern

import timber.log.Timber

internal class AcknowledgePurchaseCallback(
    private val viewModel: PaymentViewModel,
    private val alreadyHaveAccess: Boolean,
    private val googlePurchase: Purchase
) : () -> Unit {
    override fun invoke() {
        Timber.tag("Payment")
            .d("item purchased-1: ${viewModel.getIssuesResponse.issueTitle} ${viewModel.getIssuesResponse.issueDate}")
        viewModel.onOrderSuccess(alreadyHaveAccess)
        // Monthly product ids count as a premium subscription, anything else as a bundle
        if (googlePurchase.products.any { Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", it) }) {
            // Pattern.matches needs the whole id to match. For example,
            // com.pressreader.android.1month and com.pressreader.android.abc.1month both match,
            // but a middle segment longer than 20 letters or digits does not.
            viewModel.analyticsTracker.PR_PremiumSubscriptionPurchased()
            viewModel.trackPurchase(googlePurchase)
        } else {
            viewModel.analyticsTracker.PR_BundleSubscriptionPurchased()
            viewModel.trackPurchase(googlePurchase)
        }
    }
}
