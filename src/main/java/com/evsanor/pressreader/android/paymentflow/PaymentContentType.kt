package com.evsanor.pressreader.android.paymentflow

/**
 * Kinds of content the payment flow can present.
 */
internal enum class PaymentContentType {
	Landing, PaymentOptions, SingleIssue
}
