/*
 * Flattens a list of active licenses into an Observable that emits each license in list order; an
 * empty list completes without emitting anything.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object ActiveBooksToSources :
    (List<BookActiveLicense>) -> ObservableSource<BookActiveLicense> {
    override fun invoke(activeBooksProducts: List<BookActiveLicense>) =
        Observable.fromIterable(activeBooksProducts)
}
