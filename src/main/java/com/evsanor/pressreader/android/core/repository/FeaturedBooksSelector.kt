/*
 * Extracts the list of books from a paged result through its booksOrEmpty view.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

private suspend fun featuredBooks(result: BookPagedResult): List<Book> =
    result.booksOrEmpty
