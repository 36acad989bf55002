/*
 * Gson model of one book category with its books and a paging token.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so equality is by reference.
 */
class BooksByCategory(
        @SerializedName(value = "booksCategory") val booksCategory: BookCategory,
        @SerializedName(value = "books") val books: List<Book>,
        @SerializedName(value = "continuationToken") val continuationToken: String?
)
