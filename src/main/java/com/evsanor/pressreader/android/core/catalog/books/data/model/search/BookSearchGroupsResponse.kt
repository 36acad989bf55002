/*
 * One grouped search result, holding a group id, its books and an optional continuation token for
 * further pages; every field is nullable for when the response omits it.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

data class BookSearchGroupsResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("items")
    val items: List<Book>? = null,
    @SerializedName("continuationToken")
    val continuationToken: String? = null
)
