package com.evsanor.pressreader.android.publications.books

import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The book reader's "location N of M" (seek bar, and the page the reading-position prompt compares): 1-based on
 * the configured divider, on a scale of 100 while the divider gives no location yet, never past the last one.
 */
@RunWith(RobolectricTestRunner::class)
class BookReaderLocationCalculatorTest {

    @Test
    fun locationOnTheDividerScaleWithTheHundredsFallbackAtTheStart() {
        val app = RuntimeEnvironment.getApplication().apply { AppConfiguration.init(this) }
        // remote config's book_location_divider (AppConfigurationRCUAdapter)
        val calculator = BookReaderLocationCalculator(AppConfiguration(app).apply { readingSettings.bookLocationDivider = 1000 })

        // 2500 / 1000 = 2.5, which is location 3 (1-based). 30000 / 1000 gives 30 in all.
        assertEquals(3 to 30, calculator.calculateLocation(2500, 30000))
        // 250 on the divider of 1000 gives no location yet, so the scale of 100 applies: 250 / 100
        // = 2.5, which is 3 of 30000 / 100 = 300.
        assertEquals(3 to 300, calculator.calculateLocation(250, 30000))
        // The last position gives 30 of 30, never 31.
        assertEquals(30 to 30, calculator.calculateLocation(30000, 30000))
    }
}
