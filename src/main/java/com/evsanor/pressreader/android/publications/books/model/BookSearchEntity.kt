/*
 * One search hit, which places the matched text inside a resource by its href and positions.
 */
package com.evsanor.pressreader.android.publications.books.model

data class BookSearchEntity(
    val id: String,
    val href: String,
    val bookLinkStartPosition: Int,
    val text: String,
    val searchQueryRelativePosition: Int,
)
