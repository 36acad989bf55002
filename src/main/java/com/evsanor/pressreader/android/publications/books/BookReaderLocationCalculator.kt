/*
 * Converts a reading position into a 1-based location and a maximum location by dividing both by
 * the configured book location divider.
 */
package com.evsanor.pressreader.android.publications.books

import com.evsanor.pressreader.android.core.configuration.AppConfiguration

class BookReaderLocationCalculator(private val appConfiguration: AppConfiguration) {

    fun calculateLocation(position: Int, totalSize: Int): Pair<Int, Int> {
        var divider = appConfiguration.readingSettings.bookLocationDivider
        var location = position / divider
        // Fall back to a divider of 100 when the configured one yields no location
        if (location == 0) {
            location = position / 100
            divider = 100
        }
        // For example, with divider 50, position 30 and total 1000: 30/50 is 0, so the divider
        // becomes 100, location stays 0 and max is 10, and the location is then raised to 1. An
        // empty book gives max 1.
        val maxLocation = if (totalSize == 0) 1 else (totalSize / divider)
        if (location < maxLocation) {
            location++
        }
        return Pair(
            location,
            maxLocation
        )
    }

}
