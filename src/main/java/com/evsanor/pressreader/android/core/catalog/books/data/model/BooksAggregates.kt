/*
 * Gson model of the category and language aggregates, where either list may be missing and left
 * null.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.Language

data class BooksAggregates(
        @SerializedName("categories") val categories: List<BookCategory>?,
        @SerializedName("language") val language: List<Language>?
)
