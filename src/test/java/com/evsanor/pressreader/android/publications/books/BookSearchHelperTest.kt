/*
 * Runs BookSearchHelper over a fixed four-hit result spread across two chapters. The first test
 * calls one helper three times to show that it remembers hits and forgets them on clear. The
 * second uses a fresh helper for a page that spans two resources.
 */
package com.evsanor.pressreader.android.publications.books

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.publications.books.model.BookSearchEntity
import com.evsanor.pressreader.android.publications.books.model.BookSearchResult
import io.flowpub.androidsdk.publication.Location
import io.flowpub.androidsdk.publication.Locator
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Search hits are highlighted when they fall on the visible page, each hit once until the helper is cleared.
 */
class BookSearchHelperTest {

    /**
     * Two hits per chapter; the last argument places each hit inside its chapter, ch1 at 10 and
     * 900, ch2 at 5 and 700.
     */
    private val search = Resource.Loaded(
        BookSearchResult(
            query = "sea",
            result = listOf(
                BookSearchEntity("a", "ch1.xhtml", 0, "the sea", 10),
                BookSearchEntity("b", "ch1.xhtml", 0, "sea shore", 900),
                BookSearchEntity("c", "ch2.xhtml", 1000, "open sea", 5),
                BookSearchEntity("d", "ch2.xhtml", 1000, "deep sea", 700)
            ),
            publicationSize = 3000
        )
    )

    /**
     * Each resource is 1000 long, so a ch1 page from 0 to 500 covers hit a at 10 but not b at 900.
     */
    private fun locator(href: String, relative: Int) =
        Locator(href = href, locations = Location(relativePosition = relative), resourceSize = 1000)

    @Test
    fun hitsOnTheVisiblePageAreReturnedOnce() {
        val helper = BookSearchHelper()
        val page = listOf(locator("ch1.xhtml", 0), locator("ch1.xhtml", 500))

        assertEquals(listOf("a"), helper.getBookSearchResult(search, page).result.map { it.id })
        assertEquals(emptyList<String>(), helper.getBookSearchResult(search, page).result.map { it.id })

        helper.clear()
        assertEquals(listOf("a"), helper.getBookSearchResult(search, page).result.map { it.id })
    }

    @Test
    fun aPageAcrossTwoResourcesTakesTheEndOfTheFirstAndTheStartOfTheSecond() {
        val page = listOf(locator("ch1.xhtml", 800), locator("ch2.xhtml", 50))

        // The page runs from 800 in ch1 to 50 in ch2: b at 900 falls after the page start and c at
        // 5 before its end, while a and d stay outside.
        assertEquals(listOf("b", "c"), BookSearchHelper().getBookSearchResult(search, page).result.map { it.id })
    }
}
