package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The books banner's last fallback (DefaultBooksRepository.loadBooksForBannerSync): when featured and recently added
 * books fall short, recently released books fill the banner if there are enough of them.
 */
class BannerBooksRecentlyReleasedFilterTest {
    @Test
    fun enoughRecentlyReleasedBooksAreKept() {
        val released = BookPagedResult(items = listOf(Book(id = 1), Book(id = 2), Book(id = 3)))

        assertEquals(released, Single.wrap(BannerBooksRecentlyReleasedFilter(3)(released)).blockingGet())
    }
}
