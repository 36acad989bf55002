/*
 * Extends a Category list item with a fetched page, as a function from the page to a new item. The
 * page's books follow the existing ones, and the page's continuation token and the stored filter
 * replace the old ones. The stored item must be a Category, or the cast throws ClassCastException.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem

private class LoadMoreCategory(
    private val booksListItem: BooksListItem,
    private val filter: NewspaperFilter
) : (BookPagedResult) -> BooksListItem {
    override fun invoke(it: BookPagedResult): BooksListItem {
        return BooksListItem.Category(
            (booksListItem as BooksListItem.Category).bookCategory,
            booksListItem.items + it.booksOrEmpty,
            it.continuationToken,
            filter
        )
    }
}
