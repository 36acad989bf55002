package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

/**
 * Aggregation data for languages
 *
 * @property id    alpha2 code of language
 * @property count the count of entries
 * @property data  sub-entity
 */
data class BookSearchAggregatesLanguageResponse(
    @SerializedName("id") val id: String,
    @SerializedName("count") val count: Int,
    @SerializedName("data") val data: BookSearchAggregatesLanguageDataResponse
)
