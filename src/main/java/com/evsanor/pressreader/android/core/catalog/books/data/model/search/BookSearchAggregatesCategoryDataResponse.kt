package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

/**
 * Sub-entity
 *
 * @property id      id of category
 * @property slug    slug of category
 * @property name    name of category
 * @property parent  parent category info
 */
data class BookSearchAggregatesCategoryDataResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("slug") val slug: String,
    @SerializedName("name") val name: String,
    @SerializedName("parent") val parent: BookSearchAggregatesCategoryDataResponse? = null
)
