/*
 * Reports the payment barrier popup: shown for an issue title, a positive or negative button
 * click, or a cancel.
 */
package com.evsanor.pressreader.android.core.analytics

interface PaymentBarrierPopupAnalyticsTracker {
    fun paymentPopupBarrierShown(issueTitle: String)
    fun paymentPopupBarrierPositiveButtonClick()
    fun paymentPopupBarrierNegativeButtonClick()
    fun paymentPopupBarrierCanceled()
}
