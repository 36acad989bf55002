/*
 * Gets or creates the license wrapper for a book through the helper, honouring the sample flag,
 * and emits it paired with that same book.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

import io.reactivex.SingleSource

internal class LicenseForBookOrCreate(
    private val helper: OpenBookHelper,
    private val isSample: Boolean
) : (Book) -> SingleSource<out Pair<Book, OpenBookHelper.LicenseeWithMessage>> {
    override fun invoke(bookWithContent: Book): SingleSource<out Pair<Book, OpenBookHelper.LicenseeWithMessage>> {
        return helper.getLicenseOrCreate(bookWithContent, isSample)
            .map(PairWithBook(bookWithContent))
    }
}
