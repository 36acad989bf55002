/*
 * No-argument function that passes the reading location's local locator, possibly null, to the
 * given open callback.
 */
package com.evsanor.pressreader.android.publications.books.fragment

import com.evsanor.pressreader.android.publications.books.model.BookReadingLocation

import io.flowpub.androidsdk.publication.Locator

private class OpenLocalLocation(private val openPublication: (Locator?) -> Unit, private val readingLocation: BookReadingLocation) : () -> Unit {
    override fun invoke() {
        openPublication(readingLocation.local)
    }
}
