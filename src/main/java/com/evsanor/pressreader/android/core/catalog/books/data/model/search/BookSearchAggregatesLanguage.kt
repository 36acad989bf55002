package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

/**
 * Aggregation for languages
 *
 * @property include languages to include
 * @property sort sort order of entries
 * @property expand expand entries
 * */
data class BookSearchAggregatesLanguage(
    @SerializedName("include") val include: List<String>?,
    @SerializedName("sort") val sort: String,
    @SerializedName("expand") val expand: Boolean
)
