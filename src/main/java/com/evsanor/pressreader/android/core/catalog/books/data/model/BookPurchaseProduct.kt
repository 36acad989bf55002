/*
 * Describes one purchasable offer for a book as Gson decodes it, with raw price and discount
 * numbers next to server-formatted strings for display.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin nullability here, so a string field missing from the JSON can still
 * be null at runtime; total is a String, while price and discount are Float.
 */
data class BookPurchaseProduct(
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("token") val token: String,
    @SerializedName("currency") val currency: String?,
    @SerializedName("price") val price: Float,
    @SerializedName("formattedPrice") val formattedPrice: String,
    @SerializedName("discount") val discount: Float,
    @SerializedName("formattedDiscount") val formattedDiscount: String,
    @SerializedName("total") val total: String,
    @SerializedName("formattedTotal") val formattedTotal: String,
    @SerializedName("productId") val productId: String,
    @SerializedName("autoRenewEnabled") val autoRenewEnabled: Boolean,
    @SerializedName("sponsor") val sponsor: BookSponsor?,
)
