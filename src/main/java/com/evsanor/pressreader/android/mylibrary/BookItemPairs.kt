/*
 * Maps a book and its license wrapper to a stream holding the library item for that book, fetched
 * or created by the helper, paired with the same wrapper.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

import io.reactivex.SingleSource

internal class BookItemPairs(
    private val helper: OpenBookHelper,
    private val isSample: Boolean
) : (Pair<Book, OpenBookHelper.LicenseeWithMessage>) -> SingleSource<out Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage>> {
    override fun invoke(bookWithLicense: Pair<Book, OpenBookHelper.LicenseeWithMessage>): SingleSource<out Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage>> {
        val (book, licenseWithMessage) = bookWithLicense
        // The helper gets only the bare License; the map then reattaches the original wrapper,
        // message included.
        return helper.getMyLibraryBookItemOrCreate(book, licenseWithMessage.license, isSample)
            .map(PairWithLicenseeMessage(licenseWithMessage))
    }
}
