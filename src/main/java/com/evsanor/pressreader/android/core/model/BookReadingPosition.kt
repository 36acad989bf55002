/*
 * Ties one BookPosition to a book id; its timestamp stays a raw String, unlike the Date used in
 * the bookmark models.
 */
package com.evsanor.pressreader.android.core.model

import com.google.gson.annotations.SerializedName

data class BookReadingPosition(
        @SerializedName("bookId")
        val bookId: Int,
        @SerializedName("position")
        val position: BookPosition,
        @SerializedName("timestamp")
        val timestamp: String
)
