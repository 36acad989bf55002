/*
 * Copies fresh response info, bundle products and in-app products into the view model's cached
 * issue response, then rebuilds the payment data.
 */
package com.evsanor.pressreader.android.paymentflow

import com.evsanor.pressreader.android.core.GetIssuesResponse

internal class BillingInfoUpdatedHandler(
    private val viewModel: PaymentViewModel
) : (GetIssuesResponse?, Throwable?) -> Unit {
    override fun invoke(response: GetIssuesResponse?, error: Throwable?) {
        if (response != null) {
            viewModel.getIssuesResponse.updateResponseInfo(response.responseInfo)
            viewModel.getIssuesResponse.bundleProducts = response.bundleProducts
            viewModel.getIssuesResponse.iapProducts = response.iapProducts
        }
        // This also runs when the response is null, so the payment data is rebuilt from the old
        // cached values.
        viewModel.initPaymentData(false)
    }
}
