/*
 * Gson-mapped bookmark list for one book with an optional timestamp; every field has a default, so
 * it builds without arguments.
 */
package com.evsanor.pressreader.android.core.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class BookBookmarks (
        @SerializedName("bookId")
        val bookId: Int = 0,
        @SerializedName("bookmarks")
        val bookmarks: List<BookSingleBookmark> = emptyList(),
        @SerializedName("timestamp")
        val timestamp: Date? = null
)
