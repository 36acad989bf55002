/*
 * One bookmark: title, text and page label, its creation Date, and start and end
 * BookSingleLocation values.
 */
package com.evsanor.pressreader.android.core.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * All six fields are required with no defaults, unlike BookBookmarks, so each must be given.
 */
data class BookSingleBookmark(
    @SerializedName("title")
    val title: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("pageLabel")
    val pageLabel: String,
    @SerializedName("createdAt")
    val createdAt: Date,
    @SerializedName("startLocation")
    val startLocation: BookSingleLocation,
    @SerializedName("endLocation")
    val endLocation: BookSingleLocation
)
