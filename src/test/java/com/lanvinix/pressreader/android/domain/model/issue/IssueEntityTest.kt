package com.lanvinix.pressreader.android.domain.model.issue

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

/**
 * An issue stored in the catalog database and read back keeps its cid and date (epoch ms), and a
 * missing date stays missing.
 */
class IssueEntityTest {

    @Test
    fun localRowRoundTrip() {
        // The round trip below only proves what the asserts check; the date is 1000 ms after the
        // epoch.
        val issue = IssueEntity(5L, 2, "9d61", "9d6120261211", "Fri, 11 Dec", Date(1000L), 7L)

        val row = issue.toLocalDto()
        assertEquals("9d61", row.cid)
        assertEquals(1000L, row.date)
        // Equality covers every field, so all of them, not only cid and date, must survive the
        // round trip.
        assertEquals(issue, row.toEntity())

        // A missing date must come back as null rather than as some Date.
        assertNull(issue.copy(date = null).toLocalDto().toEntity().date)
    }
}
