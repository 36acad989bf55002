/*
 * Extends a list item with a fetched page, giving a new JustAdded item that holds the page's
 * continuation token and the stored filter. No cast is made, so any subtype works; an empty page
 * leaves the items as they were but still replaces the token.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem

private class LoadMoreJustAdded(
    private val booksListItem: BooksListItem,
    private val filter: NewspaperFilter
) : (BookPagedResult) -> BooksListItem {
    override fun invoke(it: BookPagedResult): BooksListItem {
        return BooksListItem.JustAdded(
            booksListItem.items + it.booksOrEmpty,
            it.continuationToken,
            filter
        )
    }
}
