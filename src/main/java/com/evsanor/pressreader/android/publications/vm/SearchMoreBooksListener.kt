/*
 * Appends a fetched page of books to the earlier ones and publishes the combined list to
 * booksSearchResult, flagging more pages when the continuation token is non-null.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

internal class SearchMoreBooksListener(
    private val booksOriginal: List<Book>?,
    private val viewModel: SearchViewModel
) : Function1<BookPagedResult, Unit> {
    override fun invoke(t: BookPagedResult) {
        val books = mutableListOf<Book>()
        booksOriginal?.let { books.addAll(it) }
        books.addAll(t.booksOrEmpty)
        // If booksSearchResult holds null it stays null, but the token below is still stored.
        viewModel.booksSearchResult.value = viewModel.booksSearchResult.value?.toLoaded(books, t.continuationToken != null)
        viewModel.booksContinuationToken = t.continuationToken
    }
}
