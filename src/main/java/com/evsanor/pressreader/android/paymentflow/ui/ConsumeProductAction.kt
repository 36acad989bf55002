/*
 * No-argument callback run after a one-time Google product is consumed. It logs the issue, reports
 * order success to the view model, then records a single-issue purchase.
 */
package com.evsanor.pressreader.android.paymentflow.ui

import timber.log.Timber

internal class ConsumeProductAction(
    private val viewModel: PremiumLandingViewModel
) : () -> Unit {

    /**
     * 1. Logs the purchase
     * 2. Handles the order success
     * 3. Analytics event
     */
    override fun invoke() {
        Timber.d("Payment", "item purchased-2: ${viewModel.getIssuesResponse.issueTitle} ${viewModel.getIssuesResponse.issueDate}")
        viewModel.onOrderSuccess()
        viewModel.analyticsTracker.PR_SingleIssuePurchased()
    }
}
