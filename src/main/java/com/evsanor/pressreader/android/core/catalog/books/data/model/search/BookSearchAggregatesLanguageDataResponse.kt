package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

/**
 * Sub-entity
 *
 * @property alpha2  language alpha2 code
 * @property code    country code
 * @property name    name of language
 */
data class BookSearchAggregatesLanguageDataResponse(
    @SerializedName("alpha2") val alpha2: String,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String
)
