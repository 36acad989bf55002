/*
 * Ignores its Unit input and returns OpenBookHelper.getBookWithContent for the held book, so a
 * Unit-emitting step can chain into that lookup.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

import io.reactivex.SingleSource

internal class BookWithContentSource(
    private val helper: OpenBookHelper,
    private val book: Book
) : Function1<Unit, SingleSource<out Book>> {
    override fun invoke(it: Unit): SingleSource<out Book> {
        return helper.getBookWithContent(book)
    }
}
