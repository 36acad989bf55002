/*
 * Gson-mapped link entry: rel and href are typed non-null, while type, title, length and hash are
 * nullable and may be missing.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class Links(
    @SerializedName("rel")
    val rel: String,
    @SerializedName("href")
    val href: String,
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("length")
    val length: Int?,
    @SerializedName("hash")
    val hash: String?,
)
