/*
 * Holds an in-app purchase's SKU, token and optional user id, all nullable.
 */
package com.evsanor.pressreader.android.iap

data class IapData(
    val sku: String?,
    val token: String?,
    val userId: String? = null
)
