/*
 * Extension functions that act on payment action requests. StartOrder passes its GetIssuesResponse
 * fields to an OrderHelperBuilder and places the order, while the open and download requests share
 * the private openNewspaper helper and differ only in the isOpenOnReady flag.
 */
package com.evsanor.pressreader.android.paymentflow

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder

/**
 * Payment is always marked confirmed here; orderNewspaper ends the chain, so every setter must run
 * before it.
 */
internal fun PaymentActionRequest.StartOrder.orderNewspaper(orderHelperBuilder: OrderHelperBuilder) {
    orderHelperBuilder
        .setCid(getIssuesResponse.issueCid)
        .setDate(getIssuesResponse.issueDate)
        .setService(getIssuesResponse.service)
        .setIapData(item)
        .setIncludeSupplements(getIssuesResponse.isIncludeSupplements)
        .setWaitForReady( getIssuesResponse.isOpenOnReady)
        .setConfirmedPayment(true)
        .setSkipDownload(getIssuesResponse.isSkipDownload)
        .orderNewspaper()
}

internal fun PaymentActionRequest.OpenAvailableNewspaper.open(activity: BaseActivity) {
    openNewspaper(activity, getIssuesResponse)
}

internal fun PaymentActionRequest.DownloadAvailableNewspaper.download(activity: BaseActivity) {
    // Same path as open, but with isOpenOnReady false instead of the default true.
    openNewspaper(activity, getIssuesResponse, isOpenOnReady = false)
}

internal fun PaymentActionRequest.OpenPaymentConfirmation.showScreen(routerFragment: RouterFragment?) {

}

private fun openNewspaper(activity: BaseActivity, getIssuesResponse: GetIssuesResponse, isOpenOnReady: Boolean = true) {
    // Only cid, date and service name are filled in; serviceName stays null when the response has
    // no service.
    val newspaperInfo = NewspaperInfo().apply {
        cid = getIssuesResponse.issueCid
        date = getIssuesResponse.issueDate
        serviceName = getIssuesResponse.service?.name
    }

    OpenNewspaperHelper.openAvailableNewspaper(
        activity,
        newspaperInfo,
        getIssuesResponse.isIncludeSupplements,
        isOpenOnReady
    )
}
