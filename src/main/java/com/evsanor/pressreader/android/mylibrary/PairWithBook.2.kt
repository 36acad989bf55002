package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.LicenseeWithMessage

import kotlin.Pair

/**
 * Pairs the book with whichever license result arrives, so later steps keep both without another
 * lookup.
 */
internal class PairWithBook(
    private val bookWithContent: Book
) : Function1<LicenseeWithMessage, Pair<Book, LicenseeWithMessage>> {
    override fun invoke(it: LicenseeWithMessage): Pair<Book, LicenseeWithMessage> {
        return bookWithContent to it
    }
}
