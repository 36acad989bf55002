package com.evsanor.pressreader.android.paymentflow.ui

import com.android.billingclient.api.Purchase

import timber.log.Timber

/**
 * Handles event when order has been placed with [success] result.
 *
 * 1. Consume Successfully Paid Google product
 * 2. Acknowledge Google subscription purchase
 *
 * @param [googlePurchase] [Purchase] object instance.
 * @param [isGoogleSubscription] Boolean flag which defines if user is buying subscription.
 * @param [viewModel] [PremiumLandingViewModel] model instance.
 */
internal class OrderActionRequest(
    private val googlePurchase: Purchase?,
    private val isGoogleSubscription: Boolean?,
    private val viewModel: PremiumLandingViewModel
) : (Boolean) -> Unit {

    /**
     * Performs requests and actions to handle product successful payment completion.
     *
     * @param [success] Result payment indicator.
     */
    override fun invoke(success: Boolean) {
        // A failed order does nothing here; no branch handles false.
        when {
            success -> googlePurchase?.let {
                // A null flag is treated like false, so the purchase is consumed rather than
                // acknowledged.
                when (isGoogleSubscription) {
                    true -> {
                        // An already acknowledged purchase skips the acknowledge call and its
                        // analytics, but still opens the issue when ready.
                        if (it.isAcknowledged) {
                            Timber.d("Payment", "item already acknowledged: ${viewModel.getIssuesResponse.issueTitle} ${viewModel.getIssuesResponse.issueDate} ")
                            // Set before the cancellation check so that check already sees the
                            // flag.
                            viewModel._getIssueResponse.isOpenOnReady = true
                            viewModel.checkForSubscriptionCancellation()
                        } else {
                            viewModel.billingService.acknowledgePurchase(
                                it,
                                AcknowledgePurchaseAction(viewModel, it)
                            )
                        }
                    }
                    else -> {
                        // Consuming lets the same product be bought again; the success handling
                        // runs in the callback.
                        viewModel.billingService.consumeProduct(
                            it,
                            ConsumeProductAction(viewModel)
                        )

                    }
                }
            } ?: run {
                // Success without a store purchase has no acknowledge or consume step, only the
                // log and cancellation check.
                Timber.d("Payment", "item purchased-3: ${viewModel.getIssuesResponse.issueTitle} ${viewModel.getIssuesResponse.issueDate}")
                viewModel.checkForSubscriptionCancellation()
            }
        }
    }
}
