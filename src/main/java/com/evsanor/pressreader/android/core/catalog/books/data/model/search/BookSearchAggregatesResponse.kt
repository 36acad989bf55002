/*
 * Holds the per-category and per-language counts that Gson parses from a book search, and turns
 * them into the catalog's Language and BookCategory models.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory

data class BookSearchAggregatesResponse(
    @SerializedName("category")
    val category: List<BookSearchAggregatesCategoryResponse>? = null,
    @SerializedName("language")
    val language: List<BookSearchAggregatesLanguageResponse>? = null
) {
    /**
     * This is rebuilt on each read, and a null or empty list gives an empty result; otherwise each
     * entry maps to Language(name, code, count).
     */
    val languages: List<Language>
        get() = language?.takeIf { it.isNotEmpty() }?.map { languageResponse ->
            Language(
                languageResponse.data.name,
                languageResponse.data.code,
                languageResponse.count
            )
        }.orEmpty()

    /**
     * This uses the same mapping for categories, copying id, name, slug and count from each entry.
     */
    val bookCategories: List<BookCategory>
        get() = category?.takeIf { it.isNotEmpty() }?.map { categoryResponse ->
            BookCategory(
                id = categoryResponse.data.id,
                name = categoryResponse.data.name,
                slug = categoryResponse.data.slug,
                count = categoryResponse.count
            )
        }.orEmpty()
}
