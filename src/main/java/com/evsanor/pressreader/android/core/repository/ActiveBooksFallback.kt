/*
 * Turns any error into one default Book, so an active-books stream recovers instead of failing.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

import io.reactivex.Single
import io.reactivex.SingleSource

internal object ActiveBooksFallback : (Throwable) -> SingleSource<Book> {
    override fun invoke(it: Throwable) =
        Single.just(Book())
}
