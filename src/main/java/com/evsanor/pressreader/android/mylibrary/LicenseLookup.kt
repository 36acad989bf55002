/*
 * Gets or creates a license for a book with content, then maps the result through a PairWithBook
 * built on that book, so the book travels on with its license.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.LicenseeWithMessage

import io.reactivex.SingleSource

import kotlin.Pair

internal class LicenseLookup(
    private val helper: OpenBookHelper
) : Function1<Book, SingleSource<out Pair<Book, LicenseeWithMessage>>> {
    override fun invoke(bookWithContent: Book): SingleSource<out Pair<Book, LicenseeWithMessage>> {
        // The resulting Pair<Book, LicenseeWithMessage> is the input type MyLibraryItemLookup and
        // SampleDropper take.
        return helper.getLicenseOrCreate(bookWithContent, false)
            .map(PairWithBook(bookWithContent))
    }
}
