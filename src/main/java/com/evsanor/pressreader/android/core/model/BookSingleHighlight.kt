/*
 * Holds one book highlight in the shape Gson maps from its serialized names: the highlighted text,
 * page label, colour, creation time, and the start and end locations that bound it.
 */
package com.evsanor.pressreader.android.core.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class BookSingleHighlight(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("text") val text: String,
    @SerializedName("pageLabel") val pageLabel: String,
    @SerializedName("start") val start: BookSingleLocation,
    @SerializedName("end") val end: BookSingleLocation,
    @SerializedName("color") val color: String,
    @SerializedName("createdAt") val createdAt: Date
)
