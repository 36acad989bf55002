/*
 * Stateless singleton that unpacks a pair of library item and license wrapper into open-book
 * details, keeping the item first and the wrapper second.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

internal object PairToOpenBookDetails : (Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage>) -> OpenBookHelper.OpenBookDetails {
    override fun invoke(bookItemWithLicense: Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage>): OpenBookHelper.OpenBookDetails {
        return with(bookItemWithLicense) {
            OpenBookHelper.OpenBookDetails(first, second)
        }
    }
}
