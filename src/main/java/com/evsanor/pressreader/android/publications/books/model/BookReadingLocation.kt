/*
 * Holds local and remote reading positions along with a device name and a raw timestamp string,
 * and turns that timestamp into display date and time strings.
 */
package com.evsanor.pressreader.android.publications.books.model

import com.evsanor.pressreader.android.utils.datetime.formatDate
import com.evsanor.pressreader.android.utils.datetime.formatTime
import com.evsanor.pressreader.android.utils.datetime.toDate

import io.flowpub.androidsdk.publication.Locator

data class BookReadingLocation(
    val local: Locator? = null,
    val remote: Locator? = null,
    val deviceName: String = "",
    val timestamp: String = ""
) {

    val date: String
        get() {
            // An empty timestamp, which is the default, gives an empty string without parsing, and
            // so does a null result from toDate.
            if (timestamp.isEmpty()) {
                return ""
            }
            return timestamp.toDate(TIMESTAMP_FORMAT)?.formatDate() ?: ""
        }

    val time: String
        get() {
            if (timestamp.isEmpty()) {
                return ""
            }
            return timestamp.toDate(TIMESTAMP_FORMAT)?.formatTime() ?: ""
        }

    companion object {
        /**
         * The pattern reads ISO-8601 timestamps that carry milliseconds and a zone offset.
         */
        private const val TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    }
}
