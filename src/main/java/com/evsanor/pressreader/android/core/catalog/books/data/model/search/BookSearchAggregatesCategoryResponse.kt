package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

/**
 * Aggregation data for categories
 *
 * @property id    id of category
 * @property count the count of entries
 * @property data  sub-entity
 */
data class BookSearchAggregatesCategoryResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("data") val data: BookSearchAggregatesCategoryDataResponse
)
