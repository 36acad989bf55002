package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

/**
 * Model for insert parameters of aggregation search for books
 *
 * @property language  languages search model
 * @property category  categories search model
 */
data class BookSearchAggregatesRequest(
    @SerializedName("language") val language: BookSearchAggregatesLanguage? = null,
    @SerializedName("category") val category: BookSearchAggregatesCategory? = null
) {
    /**
     * Both the category and the language aggregation always get the same sort and expand = true,
     * with include = null. The parent id narrows only categories. For example,
     * create(categoryParentId = 5) asks for alpha-sorted subcategories of category 5 and all
     * languages.
     */
    companion object {

        /**
         * Creating method for [BookSearchAggregatesRequest]
         *
         * @param sort            (optional) - sort order for available entries. By default, "alpha" is used.
         * @param categoryParentId  (optional)  - Search only subcategories  of category
         */
        fun create(sort: String = "alpha", categoryParentId: Int? = null): BookSearchAggregatesRequest =
            BookSearchAggregatesRequest(
                category = BookSearchAggregatesCategory(
                    include = null,
                    sort = sort,
                    expand = true,
                    parentId = categoryParentId
                ),
                language = BookSearchAggregatesLanguage(include = null, sort = sort, expand = true)
            )
    }
}
