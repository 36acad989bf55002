/*
 * Holds one page of a book listing as Gson decodes it, with page metadata and a continuation token
 * for fetching the next page.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BookPagedResult(
    @SerializedName("items")
    val items: List<Book>? = null,
    @SerializedName("meta")
    val meta: PagedResultMetadata? = null,
    @SerializedName("continuationToken")
    val continuationToken: String? = null,
) {
    /**
     * Gives an empty list when items is null, so callers need no null check.
     */
    val booksOrEmpty: List<Book>
        get() = items.orEmpty()
}
