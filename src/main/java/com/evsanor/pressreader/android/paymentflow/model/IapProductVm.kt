/*
 * Immutable holder for one in-app purchase product's display texts, plus flags for free-trial
 * availability and renewability.
 */
package com.evsanor.pressreader.android.paymentflow.model

data class IapProductVm(
    val title: String?,
	val description: String?,
	val pricingInfo: String?,
	val price: String?,
	val isFreeTrialAvailable: Boolean,
	val actionTitle: String?,
    val isRenewable: Boolean
)
