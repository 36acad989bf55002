package com.evsanor.pressreader.android.paymentflow.ui

import com.evsanor.pressreader.android.core.GetIssuesResponse

/**
 * Creates new instance of [BillingInfoUpdatedHandler] class with [viewModel] property, to update values with new response info and init payment data again.
 *
 * @param [viewModel] [PremiumLandingViewModel] model instance.
 */
internal class BillingInfoUpdatedHandler(
    private val viewModel: PremiumLandingViewModel
) : (GetIssuesResponse?, Throwable?) -> Unit {

    /**
     * Updates values with new response info and inits payment data.
     *
     * @param [result] Nullable [GetIssuesResponse] object with the updated products data.
     * @param [error] Nullable [Throwable] object.
     */
    override fun invoke(result: GetIssuesResponse?, error: Throwable?) {
        // Response fields are copied only when a result came back; on error the existing data
        // stays as it was.
        result?.let { response ->
            viewModel.getIssuesResponse.updateResponseInfo(response.responseInfo)
            viewModel.getIssuesResponse.bundleProducts = response.bundleProducts
            viewModel.getIssuesResponse.iapProducts = response.iapProducts
        }

        // Runs on success and on error alike, and never resumes the last action after a billing
        // refresh.
        viewModel.initPaymentData(canContinueWithLastAction = false)
    }
}
