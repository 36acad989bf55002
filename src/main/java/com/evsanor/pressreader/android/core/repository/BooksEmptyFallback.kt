/*
 * Recovers from any error with an empty list of books, so the stream succeeds with nothing instead
 * of failing.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

import io.reactivex.Single
import io.reactivex.SingleSource

internal object BooksEmptyFallback :
    (Throwable) -> SingleSource<List<Book>> {
    override fun invoke(it: Throwable) =
        Single.just(listOf<Book>())
}
