/*
 * Search metadata, holding the total hit count and the aggregates; both are null when the response
 * lacks them.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchMetaResponse(
    @SerializedName("total")
    val total: Int? = null,
    @SerializedName("aggregates")
    val aggregates: BookSearchAggregatesResponse? = null
)
