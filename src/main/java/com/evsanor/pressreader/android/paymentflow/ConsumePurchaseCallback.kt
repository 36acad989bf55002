/*
 * Runs once a one-time product has been consumed. It logs the issue and reports success only when
 * an issue id is known. It always records the single-issue analytics event and tracks the
 * purchase.
 */
package com.evsanor.pressreader.android.paymentflow

import com.android.billingclient.api.Purchase

import timber.log.Timber

internal class ConsumePurchaseCallback(
    private val viewModel: PaymentViewModel,
    private val alreadyHaveAccess: Boolean,
    private val googlePurchase: Purchase
) : () -> Unit {
    override fun invoke() {
        Timber.tag("Payment")
            .d("item purchased-2: ${viewModel.getIssuesResponse.issueTitle} ${viewModel.getIssuesResponse.issueDate}")

        // A null or empty issueCid skips onOrderSuccess, but the tracking below still happens.
        viewModel.getIssuesResponse.issueCid?.run {
            if (isNotEmpty()) {
                viewModel.onOrderSuccess(alreadyHaveAccess)
            }
        }

        viewModel.analyticsTracker.PR_SingleIssuePurchased()
        viewModel.trackPurchase(googlePurchase)
    }
}
