/*
 * Side-effect step that passes the paired book to the helper's dropSampleIfNeeded only when this
 * open is not a sample; the license part is ignored.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

import kotlin.Unit

internal class DropSampleOnSuccess(private val isSample: Boolean, private val helper: OpenBookHelper) : (Pair<Book, OpenBookHelper.LicenseeWithMessage>) -> Unit {
    override fun invoke(bookWithLicense: Pair<Book, OpenBookHelper.LicenseeWithMessage>) {
        val (book) = bookWithLicense
        if (!isSample) {
            helper.dropSampleIfNeeded(book)
        }
    }
}
