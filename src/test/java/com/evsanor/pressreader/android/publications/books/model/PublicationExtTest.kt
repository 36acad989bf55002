/*
 * Checks the Locator extensions toReadingFrames and isLastPage, reading each frame back through
 * its serialized JSON. The fragments helper expects exactly one frame and returns that frame's
 * fragment objects.
 */
package com.evsanor.pressreader.android.publications.books.model

import io.flowpub.androidsdk.publication.Location
import io.flowpub.androidsdk.publication.Locator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The reading location as the reader reports it: the visible [start, end] locator pair becomes the reading
 * map's frame, and the page is the last one when fewer than 10 positions remain.
 */
class PublicationExtTest {

    private fun fragments(page: List<Locator>) =
        page.toReadingFrames().single().serialize().asJsonObject["fragments"].asJsonArray.map { it.asJsonObject }

    @Test
    fun visiblePageInOneResourceIsOneReadingFragment() {
        // Location's first value is the absolute position and its second the offset inside the
        // resource, as the asserted 1250/250 and 1700/700 show.
        val start = Locator("ch2.xhtml", locations = Location(1250, 250), resourceSize = 800, publicationSize = 3000)
        val end = Locator("ch2.xhtml", locations = Location(1700, 700), resourceSize = 800, publicationSize = 3000)

        val fragment = fragments(listOf(start, end)).single()

        assertEquals("ch2.xhtml", fragment["filename"].asString)
        assertEquals(
            listOf(250, 700, 1250, 1700),
            listOf("fragmentStartOffset", "fragmentEndOffset", "absoluteStartOffset", "absoluteEndOffset").map { fragment[it].asInt }
        )
        // A page with only a start locator still yields one frame, but that frame has no
        // fragments.
        assertEquals(0, fragments(listOf(start)).size)
    }

    @Test
    fun pageAcrossTwoResourcesSplitsAtTheEndOfTheFirst() {
        // ch2 covers positions 1000..1800; ch3 starts at 1800
        val start = Locator("ch2.xhtml", locations = Location(1250, 250), resourceSize = 800)
        // ch3 starts at 1900 − 100 = 1800, so ch2's fragment ends at its size 800 (absolute 1800)
        // and ch3's fragment starts at offset 0.
        val end = Locator("ch3.xhtml", locations = Location(1900, 100), resourceSize = 600)

        assertEquals(
            listOf(listOf(250, 800, 1250, 1800), listOf(0, 100, 1800, 1900)),
            fragments(listOf(start, end)).map { f ->
                listOf("fragmentStartOffset", "fragmentEndOffset", "absoluteStartOffset", "absoluteEndOffset").map { f[it].asInt }
            }
        )
    }

    @Test
    fun lastPageIsFewerThanTenPositionsFromTheEnd() {
        // 3000 − 2991 leaves 9 positions, which is under 10. 2990 leaves 10, and without a
        // publicationSize no page counts as the last.
        assertTrue(Locator(locations = Location(2991), publicationSize = 3000).isLastPage())
        assertFalse(Locator(locations = Location(2990), publicationSize = 3000).isLastPage())
        assertFalse(Locator(locations = Location(2999)).isLastPage())
    }
}
