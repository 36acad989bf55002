/*
 * No-argument function that passes the reading location's remote locator, possibly null, to the
 * given open callback.
 */
package com.evsanor.pressreader.android.publications.books.fragment

import com.evsanor.pressreader.android.publications.books.model.BookReadingLocation

import io.flowpub.androidsdk.publication.Locator

private class OpenRemoteLocation(private val openPublication: (Locator?) -> Unit, private val readingLocation: BookReadingLocation) : () -> Unit {
    override fun invoke() {
        openPublication(readingLocation.remote)
    }
}
