/*
 * Result of a license renewal request: a status, an optional message, and the active license when
 * the server returns one.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BookRenewLicense(
    @SerializedName("status")
    val status: BookRenewLicenseStatus,
    @SerializedName("message")
    val message: BookRenewLicenseMessage?,
    @SerializedName("license")
    val license: BookActiveLicense?,
)
