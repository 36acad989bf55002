/*
 * Extends a MoreFromCategory list item with a fetched page, keeping its bookCategory. The page's
 * books follow the existing ones, and the page's continuation token and the stored filter replace
 * the old ones. Any other subtype makes the cast throw ClassCastException.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem

private class LoadMoreFromCategory(
    private val booksListItem: BooksListItem,
    private val filter: NewspaperFilter
) : (BookPagedResult) -> BooksListItem {
    override fun invoke(it: BookPagedResult): BooksListItem {
        return BooksListItem.MoreFromCategory(
            (booksListItem as BooksListItem.MoreFromCategory).bookCategory,
            booksListItem.items + it.booksOrEmpty,
            it.continuationToken,
            filter
        )
    }
}
