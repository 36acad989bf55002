/*
 * Extends a list item with a fetched page, giving a new Featured item that holds the page's
 * continuation token and the stored filter. No cast is made, so the stored item may be any
 * subtype; 20 existing books plus a 10-book page give 30, oldest first.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem

private class LoadMoreFeatured(
    private val booksListItem: BooksListItem,
    private val filter: NewspaperFilter
) : (BookPagedResult) -> BooksListItem {
    override fun invoke(it: BookPagedResult): BooksListItem {
        return BooksListItem.Featured(
            booksListItem.items + it.booksOrEmpty,
            it.continuationToken,
            filter
        )
    }
}
