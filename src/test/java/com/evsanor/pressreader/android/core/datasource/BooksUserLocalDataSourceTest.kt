/*
 * Drives the local data source through a real BookDbAdapter and Gson on an in-memory books table,
 * saving locators and reading them back.
 */
package com.evsanor.pressreader.android.core.datasource

import android.database.sqlite.SQLiteDatabase
import com.evsanor.pressreader.android.core.DatabaseHelper
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.trx.BookDbAdapter
import com.google.gson.Gson
import io.flowpub.androidsdk.publication.Location
import io.flowpub.androidsdk.publication.Locator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The reading location of a book is kept as locator JSON in the books table, keyed by the book's cid.
 */
@RunWith(RobolectricTestRunner::class)
class BooksUserLocalDataSourceTest {

    private val db = SQLiteDatabase.create(null).apply { execSQL(BookDbAdapter.CREATE_TABLE) }
    /**
     * getDatabase is the only override, and it points the adapter at the in-memory table.
     */
    private val databaseHelper = object : DatabaseHelper(RuntimeEnvironment.getApplication(), null, null, null) {
        override fun getDatabase(): SQLiteDatabase = db
    }
    private val dataSource = BooksUserLocalDataSource(Gson(), BookDbAdapter(databaseHelper))

    @Test
    fun savedLocationIsReadBackForThatBookOnly() {
        val book = Book(id = 17)
        val first = Locator("OEBPS/ch02.xhtml", "application/xhtml+xml", locations = Location(1450, 250, "/4/2"))
        // This locator has the same href and type as first but other positions. Its Location
        // passes two values where first passes three.
        val later = first.copy(locations = Location(2600, 1400))

        dataSource.saveCurrentLocation(book, first)
        dataSource.saveCurrentLocation(book, later)
        // A null book is accepted without an exception and leaves book 17's saved location
        // unchanged.
        dataSource.saveCurrentLocation(null, first)

        // The second save for id 17 replaced the first. Id 18 was never saved, so it yields an
        // empty value rather than an error.
        assertEquals(later, dataSource.getCurrentLocation(book).blockingGet().value)
        assertNull(dataSource.getCurrentLocation(Book(id = 18)).blockingGet().value)
    }
}
