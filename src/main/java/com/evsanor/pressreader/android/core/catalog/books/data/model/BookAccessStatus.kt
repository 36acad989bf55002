/*
 * Gson model of a book's access status: an availability flag, the access start and expiry dates
 * kept as unparsed strings, plus product and sponsor; available is mutable and nullable,
 * defaulting to false.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BookAccessStatus(
        @SerializedName("available")
        var available: Boolean? = false,
        @SerializedName("startDate")
        val startDate: String? = null,
        @SerializedName("expiryDate")
        val expiryDate: String? = null,
        @SerializedName("product")
        val product: BookProduct? = null,
        @SerializedName("sponsor")
        val sponsor: BookSponsor? = null
)
