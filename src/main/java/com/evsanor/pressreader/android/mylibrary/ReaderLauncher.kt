/*
 * Builds the book reader intent for the held library item and starts it for a result; the
 * OpenBookDetails argument is ignored, and the item's own isSample flag decides the reader mode.
 */
package com.evsanor.pressreader.android.mylibrary

import android.app.Activity

import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.OpenBookDetails

internal class ReaderLauncher(
    private val myLibraryBookItem: MyLibraryBookItem,
    private val activity: Activity
) : Function1<OpenBookDetails, Unit> {
    override fun invoke(it: OpenBookDetails) {
        // The item's book must be non-null, or !! throws before any activity starts.
        val readerIntent = ServiceLocator.getInstance()
            .navigationController
            .getBookReaderView(myLibraryBookItem.book!!, myLibraryBookItem.isSample)
        activity.startActivityForResult(readerIntent, 10001)
    }
}
