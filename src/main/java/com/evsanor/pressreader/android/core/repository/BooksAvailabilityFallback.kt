/*
 * Logs a failed books request through Timber, then recovers with an empty paged result, so
 * subscribers get no books instead of an error.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

import io.reactivex.Single
import io.reactivex.SingleSource

import timber.log.Timber

internal object BooksAvailabilityFallback : (Throwable) -> SingleSource<BookPagedResult> {
    override fun invoke(error: Throwable): SingleSource<BookPagedResult> {
        Timber.e("DefaultBooksRepository", error)
        return Single.just(
            BookPagedResult()
        )
    }
}
