/*
 * Extends a list item with a fetched page, giving a new NewReleases item that holds the page's
 * continuation token and the stored filter. No cast is made, so any subtype works; its existing
 * items come first, followed by the page's books.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem

private class LoadMoreNewReleases(
    private val booksListItem: BooksListItem,
    private val filter: NewspaperFilter
) : (BookPagedResult) -> BooksListItem {
    override fun invoke(it: BookPagedResult): BooksListItem {
        return BooksListItem.NewReleases(
            booksListItem.items + it.booksOrEmpty,
            it.continuationToken,
            filter
        )
    }
}
