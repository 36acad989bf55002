/*
 * Appends a newly loaded page to a "more from series" list item. It builds a new item that keeps
 * the same series, puts the page's books after the existing ones, and takes the page's
 * continuation token and the given filter.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem

class LoadMoreBooksMerger(
    private val booksListItem: BooksListItem,
    private val filter: NewspaperFilter
) : (BookPagedResult) -> BooksListItem {
    override fun invoke(it: BookPagedResult) =
        (booksListItem as BooksListItem.MoreFromSeries).run {
            BooksListItem.MoreFromSeries(
                bookSeries,
                items + it.booksOrEmpty,
                it.continuationToken,
                filter
            )
        }
}
