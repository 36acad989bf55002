/*
 * Converts an item-and-license pair into OpenBookDetails, taking first as the library item and
 * second as the license wrapper; its input matches MyLibraryItemLookup's output type.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.LicenseeWithMessage
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.OpenBookDetails

import kotlin.Pair

internal object OpenBookDetailsMapper : Function1<Pair<MyLibraryBookItem, LicenseeWithMessage>, OpenBookDetails> {
    override fun invoke(pair: Pair<MyLibraryBookItem, LicenseeWithMessage>): OpenBookDetails {
        return OpenBookDetails(pair.first, pair.second)
    }
}
