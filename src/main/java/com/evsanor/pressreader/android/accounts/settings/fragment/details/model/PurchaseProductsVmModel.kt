/*
 * Holds display-ready text for one purchased product; only id, productName and backArchive must be
 * given.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details.model

data class PurchaseProductsVmModel(
    val id: Int,
    val productName: String,
    val balance: String? = null,
    val renewalDate: String? = null,
    val endDate: String? = null,
    val period: String? = null,
    val backArchive: String
)
