package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

/**
 * Description of categories for books search
 *
 * @property include subcategories
 * @property sort sort order of entries
 * @property expand Add subcategories entries
 * @property parentId (optional)  - Search only subcategories  of category
 */
data class BookSearchAggregatesCategory(
    @SerializedName("include") val include: List<Int>?,
    @SerializedName("sort") val sort: String,
    @SerializedName("expand") val expand: Boolean,
    @SerializedName("parentId") val parentId: Int? = null
)
