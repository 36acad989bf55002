/*
 * Gson wrapper holding groups of books by category and optional aggregates.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BooksByCategoryWithAggregates(
        @SerializedName(value = "booksByCategory") val booksByCategory: List<BooksByCategory>,
        @SerializedName(value = "booksAggregates") val booksAggregates: BooksAggregates? = null
)
