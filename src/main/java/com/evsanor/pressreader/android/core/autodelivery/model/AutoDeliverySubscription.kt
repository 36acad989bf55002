/*
 * Immutable value type holding one auto-delivery subscription's identifiers and display fields.
 */
package com.evsanor.pressreader.android.core.autodelivery.model

data class AutoDeliverySubscription(
    val id: Long,
    val serviceName: String,
    val cid: String,
    val title: String,
    val country: String,
    val language: String,
)
