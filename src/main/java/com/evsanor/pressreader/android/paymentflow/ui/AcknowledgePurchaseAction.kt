/*
 * Runs as a no-argument callback after a Google subscription is acknowledged. It logs the issue,
 * asks the view model to check for subscription cancellation, then sends one of two analytics
 * events.
 */
package com.evsanor.pressreader.android.paymentflow.ui

import com.android.billingclient.api.Purchase

import java.util.regex.Pattern

import timber.log.Timber

internal class AcknowledgePurchaseAction(
    private val viewModel: PremiumLandingViewModel,
    private val googlePurchase: Purchase
) : () -> Unit {

    /**
     * 1. Logs the purchase
     * 2. Checks for subscription cancellation
     * 3. Analytics events
     */
    override fun invoke() {
        Timber.d("Payment", "item purchased-1: ${viewModel.getIssuesResponse.issueTitle} ${viewModel.getIssuesResponse.issueDate}")
        viewModel.checkForSubscriptionCancellation()

        // Pattern.matches must match the whole id, so "com.pressreader.android.1month" counts, as
        // does one with a single dot segment of up to 20 letters or digits before ".1month".
        val isGoogleMonthlySubscription =
            googlePurchase.products.any { sku ->
                Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", sku)
            }

        if (isGoogleMonthlySubscription) {
            viewModel.analyticsTracker.PR_PremiumSubscriptionPurchased()
        } else {
            viewModel.analyticsTracker.PR_BundleSubscriptionPurchased()
        }
    }
}
