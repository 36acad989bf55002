/*
 * Names three payment content kinds; declaration order fixes each constant's ordinal.
 */
package com.evsanor.pressreader.android.paymentflow

enum class PaymentContentType {
	Landing, PaymentOptions, SingleIssue
}
