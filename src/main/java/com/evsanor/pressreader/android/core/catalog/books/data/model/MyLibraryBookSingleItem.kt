/*
 * Gson mapping of one library entry: book id, sample flag, and a timestamp kept as an unparsed
 * string.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class MyLibraryBookSingleItem(
    @SerializedName("isSample")
    val isSample: Boolean,
    @SerializedName("bookId")
    val bookId: Int,
    @SerializedName("timestamp")
    val timestamp: String
)
