/*
 * Pairs an incoming license wrapper with the book fixed at construction, book first;
 * LicenseForBookOrCreate uses it after the license lookup.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book

internal class PairWithBook(private val book: Book) : (OpenBookHelper.LicenseeWithMessage) -> Pair<Book, OpenBookHelper.LicenseeWithMessage> {
    override fun invoke(licenseWithMessage: OpenBookHelper.LicenseeWithMessage): Pair<Book, OpenBookHelper.LicenseeWithMessage> {
        return book to licenseWithMessage
    }
}
