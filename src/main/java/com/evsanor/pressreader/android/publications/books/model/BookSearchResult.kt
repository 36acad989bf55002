/*
 * Groups search hits under their query, with a publication size that defaults to zero.
 */
package com.evsanor.pressreader.android.publications.books.model

data class BookSearchResult(
    val query: String = "",
    val result: List<BookSearchEntity> = emptyList(),
    val publicationSize: Int = 0
)
