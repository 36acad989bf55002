/*
 * Every update goes through update(), which runs as one transaction. It first makes sure a row for
 * the cid exists, then sets only the one requested column, so setting bookmarks leaves the stored
 * location and highlights as they were. Each read queries a single column for the cid. deleteBook
 * drops the whole row with all three values.
 */
package com.evsanor.pressreader.android.core.catalog.trx

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.evsanor.pressreader.android.core.DatabaseHelper

/**
 * The reader's own data of each book (reading location, bookmarks, highlights), stored as JSON
 * text in one row per book cid. An update creates the row when the book has none yet.
 */
class BookDbAdapter(private val databaseHelper: DatabaseHelper) {

    companion object {
        const val TABLE_NAME = "books"

        /**
         * The UNIQUE cid is what lets update() insert blindly: a second insert for the same cid
         * conflicts and is ignored.
         */
        const val CREATE_TABLE = "CREATE TABLE $TABLE_NAME (" +
                "${Columns.CID} TEXT NOT NULL UNIQUE, " +
                "${Columns.LOCATION} TEXT," +
                "${Columns.BOOKMARKS} TEXT," +
                "${Columns.HIGHLIGHTS} TEXT);"
    }

    object Columns {
        const val CID = "cid"
        const val LOCATION = "location"
        const val BOOKMARKS = "bookmarks"
        const val HIGHLIGHTS = "highlights"
    }

    fun updateLocation(cid: String, location: String) = update(cid, Columns.LOCATION, location)

    fun updateBookmarks(cid: String, bookmarks: String) = update(cid, Columns.BOOKMARKS, bookmarks)

    fun updateHighlights(cid: String, highlights: String) = update(cid, Columns.HIGHLIGHTS, highlights)

    /**
     * Null when the book has no row or no value in that column.
     */
    fun getLocation(cid: String): String? = get(cid, Columns.LOCATION)

    fun getBookmarks(cid: String): String? = get(cid, Columns.BOOKMARKS)

    fun getHighlights(cid: String): String? = get(cid, Columns.HIGHLIGHTS)

    fun deleteBook(cid: String) {
        databaseHelper.database.delete(TABLE_NAME, "${Columns.CID}=?", arrayOf(cid))
    }

    private fun update(cid: String, column: String, value: String) {
        val database = databaseHelper.database
        database.beginTransaction()
        try {
            // A new row holds only the cid, with null location, bookmarks and highlights. When the
            // cid already has a row, CONFLICT_IGNORE leaves that row untouched.
            database.insertWithOnConflict(
                TABLE_NAME, null,
                ContentValues().apply { put(Columns.CID, cid) },
                SQLiteDatabase.CONFLICT_IGNORE
            )
            // For example, updateBookmarks("c1", b) after updateLocation("c1", l) changes only the
            // bookmarks column, and l stays stored.
            database.update(TABLE_NAME, ContentValues().apply { put(column, value) }, "${Columns.CID}=?", arrayOf(cid))
            database.setTransactionSuccessful()
        } finally {
            // If the insert or the update throws, the transaction ends without being marked
            // successful and rolls back, so no bare cid row is left behind.
            database.endTransaction()
        }
    }

    private fun get(cid: String, column: String): String? =
        databaseHelper.database.query(TABLE_NAME, arrayOf(column), "${Columns.CID}=?", arrayOf(cid), null, null, null).use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
        }
}
