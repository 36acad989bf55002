/*
 * Runs OpenBookHelper.dropSampleIfNeeded on the book half of a book-license pair and ignores the
 * license, so it can run on LicenseLookup's output.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper.LicenseeWithMessage

import kotlin.Pair
import kotlin.Unit

internal class SampleDropper(
    private val helper: OpenBookHelper
) : Function1<Pair<Book, LicenseeWithMessage>, Unit?> {
    override fun invoke(pair: Pair<Book, LicenseeWithMessage>): Unit {
        return helper.dropSampleIfNeeded(pair.first)
    }
}
