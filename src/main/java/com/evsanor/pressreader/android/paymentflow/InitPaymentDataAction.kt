/*
 * A deferred action that calls initPaymentData on the view model with a flag fixed at
 * construction.
 */
package com.evsanor.pressreader.android.paymentflow

internal class InitPaymentDataAction(
    private val viewModel: PaymentViewModel,
    private val canContinueWithLastAction: Boolean
) : () -> Unit {
    override fun invoke() {
        viewModel.initPaymentData(canContinueWithLastAction)
    }
}
