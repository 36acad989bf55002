/*
 * Handles the outcome of a purchase flow, and a false result does nothing. With a store purchase,
 * it acknowledges subscriptions unless they are already acknowledged and consumes other products.
 * The matching callback then finishes the order. Without a store purchase, the order is reported
 * as successful straight away.
 */
package com.evsanor.pressreader.android.paymentflow

import com.android.billingclient.api.Purchase

import timber.log.Timber

internal class PurchaseResultHandler(
    private val googlePurchase: Purchase?,
    private val viewModel: PaymentViewModel,
    private val isGoogleSubscription: Boolean?,
    private val alreadyHaveAccess: Boolean
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            when {
                googlePurchase != null -> {
                    // This is cleared on every success that has a store purchase, before
                    // acknowledging or consuming starts.
                    viewModel.userSettings.isNeedToShowSplashLogin = false
                    // A null flag counts as false, so that purchase is consumed like a one-time
                    // product.
                    if (isGoogleSubscription == true) {
                        if (googlePurchase.isAcknowledged) {
                            Timber.tag("Payment")
                                .d("item already acknowledged: ${viewModel.getIssuesResponse.issueTitle} ${viewModel.getIssuesResponse.issueDate} ")

                            // For an already acknowledged purchase, the backing response is marked
                            // to open when ready and success is reported with access forced to
                            // true. AcknowledgePurchaseCallback and its analytics are skipped.
                            viewModel._getIssueResponse.isOpenOnReady = true
                            viewModel.onOrderSuccess(true)
                        } else {
                            viewModel.billingService.acknowledgePurchase(
                                googlePurchase,
                                AcknowledgePurchaseCallback(viewModel, alreadyHaveAccess, googlePurchase)
                            )
                        }
                    } else {
                        viewModel.billingService.consumeProduct(
                            googlePurchase,
                            ConsumePurchaseCallback(viewModel, alreadyHaveAccess, googlePurchase)
                        )
                    }
                }
                else -> {
                    Timber.tag("Payment")
                        .d("item purchased-3: ${viewModel.getIssuesResponse.issueTitle} ${viewModel.getIssuesResponse.issueDate}")
                    viewModel.onOrderSuccess(alreadyHaveAccess)
                }
            }
        }
    }
}
