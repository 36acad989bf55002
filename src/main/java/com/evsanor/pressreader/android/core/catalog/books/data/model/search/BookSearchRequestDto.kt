/*
 * Gson body for a book search: an optional text query, filters by language codes, category,
 * series, publisher and contributor ids, cover presence and flags, plus grouping and aggregate
 * options.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchRequestDto(
    @SerializedName("query")
    val query: String? = null,
    @SerializedName("language")
    val language: List<String>? = null,
    @SerializedName("category")
    val category: List<Int>? = null,
    @SerializedName("series")
    val series: List<Int>? = null,
    @SerializedName("contributor")
    val contributor: List<BookSearchContributorRequest>? = null,
    @SerializedName("hasCover")
    val hasCover: Boolean? = null,
    @SerializedName("size")
    val size: Int,
    @SerializedName("flag")
    val flag: List<BookSearchFlagDto> = emptyList(),
    @SerializedName("groupBy")
    val groupBy: String? = null,
    @SerializedName("aggregates")
    val aggregates: BookSearchAggregatesRequest? = null,
    @SerializedName("publisher")
    val publisher: List<Int>? = null
)
