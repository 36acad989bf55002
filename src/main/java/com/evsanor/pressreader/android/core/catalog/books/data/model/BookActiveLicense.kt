package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * Represent book product with current license
 */
data class BookActiveLicense(
        @SerializedName("bookId")
        val bookId: String,

        @SerializedName("product")
        val product: BookProduct,

        @SerializedName("startDate")
        val startDate: String,

        @SerializedName("expiryDate")
        val expiryDate: String,

        @SerializedName("sponsor")
        val sponsor: BookSponsor,

        @SerializedName("orderId")
        val orderId: String
)
