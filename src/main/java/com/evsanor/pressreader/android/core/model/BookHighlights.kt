/*
 * Gson-mapped highlight list for one book with an optional timestamp; as a plain class it gets no
 * generated equals or copy.
 */
package com.evsanor.pressreader.android.core.model

import com.google.gson.annotations.SerializedName
import java.util.Date

class BookHighlights (
    @SerializedName("bookId")
    val bookId: Int = 0,
    @SerializedName("highlights")
    val highlights: List<BookSingleHighlight> = emptyList(),
    @SerializedName("timestamp")
    val timestamp: Date? = null
)
