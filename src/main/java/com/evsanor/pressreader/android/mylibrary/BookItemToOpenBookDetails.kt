/*
 * Wraps a library item and a fixed license into the details object used to open the book; the
 * license wrapper is built with no message argument.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

internal class BookItemToOpenBookDetails constructor(private val license: License) : (MyLibraryBookItem) -> OpenBookHelper.OpenBookDetails {
    override fun invoke(bookItem: MyLibraryBookItem): OpenBookHelper.OpenBookDetails {
        return OpenBookHelper.OpenBookDetails(bookItem, OpenBookHelper.LicenseeWithMessage(license))
    }
}
