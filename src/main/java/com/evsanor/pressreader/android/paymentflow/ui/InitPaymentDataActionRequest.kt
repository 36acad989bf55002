package com.evsanor.pressreader.android.paymentflow.ui

/**
 * Creates new instance of [InitPaymentDataActionRequest] class with [viewModel] and [canContinueWithLastAction] flag.
 *
 * Init payment data request is defined inside of this action.
 *
 * @param [viewModel] [PremiumLandingViewModel] model instance.
 * @property [canContinueWithLastAction] Whether the payment flow may continue with the last action.
 */
internal class InitPaymentDataActionRequest(
    private val viewModel: PremiumLandingViewModel,
    private val canContinueWithLastAction: Boolean,
) : () -> Unit {

    /**
     * The flag is passed through unchanged; this object only defers the call so it can be handed
     * on as a plain callback.
     */
    override fun invoke() {
        viewModel.initPaymentData(canContinueWithLastAction)
    }
}
