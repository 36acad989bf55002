/*
 * Paging metadata whose fields all default to null, so Kotlin adds a no-argument constructor and
 * absent keys stay null.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchAggregatesResponse

data class PagedResultMetadata(
    @SerializedName("total")
    val total: Int? = null,
    @SerializedName("aggregates")
    val aggregates: BookSearchAggregatesResponse? = null,
)
