/*
 * A no-argument action that starts the book reader for the item inside the captured
 * OpenBookDetails; unlike ReaderLauncher it always passes false as the sample flag.
 */
package com.evsanor.pressreader.android.mylibrary

import android.app.Activity

import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.OpenBookDetails

internal class StartReaderAction(private val details: OpenBookDetails, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val readerIntent = ServiceLocator.getInstance()
            .navigationController
            .getBookReaderView(details.myLibraryBookItem.book!!, false)
        activity.startActivityForResult(readerIntent, 10001)
    }
}
