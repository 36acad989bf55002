/*
 * A server message given as a resource id, default text and named arguments, read from JSON keys
 * that differ from the property names.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BookRenewLicenseMessage(
    @SerializedName("resourceID")
    val id: String?,
    @SerializedName("resourceDefaultValue")
    val defaultValue: String,
    @SerializedName("resourceArg")
    val args: Map<String, String>?,
)
