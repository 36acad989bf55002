package com.evsanor.pressreader.android.core.catalog.books.data.dataSource

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksByCategory
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import io.reactivex.Single

class BooksLocalDataSource(
    private val appConfiguration: AppConfiguration,
    private val userSettings: UserSettings,
    private val booksDbAdapter: BooksCatalogDbAdapter,
) {

    /**
     * Reset Cache Logic
     */
    fun resetCacheIfNeeded(): Boolean {
        return if (needToResetCache()) {
            // Rows are deleted before the new reset time is stored. Storing the time first would
            // let a failed delete skip clearing until the next interval.
            booksDbAdapter.deleteAll()
            updateBooksLastResetTime()
            true
        } else {
            false
        }
    }

    /**
     * Books are not cached locally; always returns an empty result.
     */
    fun getBooks(
        limit: Int,
        continuationToken: String?,
        filter: NewspaperFilter,
    ): BookPagedResult = BookPagedResult()

    /**
     * Books by category are not cached locally; always emits an empty list.
     */
    fun getBooksByCategory(limit: Int) : Single<List<BooksByCategory>> {
        return Single.just(emptyList())
    }

    /**
     * Writes are ignored, matching the getters that always return empty results.
     */
    fun setBooks(
        limit: Int,
        continuationToken: String?,
        filter: NewspaperFilter,
        bookPagedResult: BookPagedResult,
    ) { }

    fun setBooksByCategory(limit: Int, list: List<BooksByCategory>) { }

    /**
     * private methods
     */

    /**
     * Reset Cache Logic
     */
    private fun updateBooksLastResetTime() {
        // Records the wall-clock time of this reset, which starts the next interval.
        userSettings.booksResetCacheTime = System.currentTimeMillis()
    }

    /**
     * Returns if enough time elapsed since the last reset
     */
    private fun needToResetCache(): Boolean {
        // Reset is due once the elapsed milliseconds reach the configured interval. With a stored
        // time of zero any positive clock passes, so the first check resets. Example: stored 1000,
        // now 61000, interval 60000 gives 60000 >= 60000, which resets.
        return System.currentTimeMillis() - userSettings.booksResetCacheTime >= appConfiguration.catalogSettings.booksResetInterval
    }
}
