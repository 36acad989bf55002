/*
 * Takes a book paired with its license wrapper, gets or creates the matching library item, and
 * reattaches the same wrapper to the item through PairWithLicense.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.LicenseeWithMessage

import io.reactivex.SingleSource

import kotlin.Pair

internal class MyLibraryItemLookup(
    private val helper: OpenBookHelper
) : Function1<Pair<Book, LicenseeWithMessage>, SingleSource<out Pair<MyLibraryBookItem, LicenseeWithMessage>>> {
    override fun invoke(pair: Pair<Book, LicenseeWithMessage>): SingleSource<out Pair<MyLibraryBookItem, LicenseeWithMessage>> {
        val (book, licenseWithMessage) = pair
        // Only the license field goes to getMyLibraryBookItemOrCreate; the whole wrapper, message
        // included, is passed on unchanged next to the returned item.
        return helper.getMyLibraryBookItemOrCreate(book, licenseWithMessage.license, false)
            .map(PairWithLicense(licenseWithMessage))
    }
}
