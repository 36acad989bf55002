/*
 * Pairs an incoming library item with the license wrapper fixed at construction, item first;
 * BookItemPairs uses it so the wrapper outlives the item lookup.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

internal class PairWithLicenseeMessage(
    private val licenseWithMessage: OpenBookHelper.LicenseeWithMessage
) : (MyLibraryBookItem) -> Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(item: MyLibraryBookItem): Pair<MyLibraryBookItem, OpenBookHelper.LicenseeWithMessage> {
        return item to licenseWithMessage
    }
}
