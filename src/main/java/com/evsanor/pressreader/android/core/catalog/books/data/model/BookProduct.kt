package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * The product through which a user holds a book (access status and active licenses).
 */
data class BookProduct(
    @SerializedName("productId") val productId: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String?
)
