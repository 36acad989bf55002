/*
 * Stores key and payload text pairs in one SQLite table, indexed by key, for offline analytics.
 * Inserts and deletes log any exception and swallow it. Reads return an empty list when nothing
 * matches.
 */
package com.evsanor.pressreader.android.core.analytics.storage

import android.content.ContentValues
import android.database.DatabaseUtils

import com.evsanor.pressreader.android.core.DatabaseHelper
import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter

import timber.log.Timber

class AnalyticsOfflineSQLiteDbAdapter(private val databaseHelper: DatabaseHelper) : BaseDbAdapter() {

    companion object {
        const val TABLE_NAME = "custom_analytics_offline"
        /**
         * There is no primary key, so one key may hold many payloads and each insert adds a row.
         */
        const val CREATE_TABLE =
            "CREATE TABLE $TABLE_NAME (" +
                    "${Columns.KEY} TEXT NOT NULL, " +
                    "${Columns.PAYLOAD} TEXT NOT NULL);"

        const val CREATE_INDEXES =
            "CREATE INDEX ${TABLE_NAME}_idx_by_key ON $TABLE_NAME(${Columns.KEY});"

        object Columns {
            const val KEY = "key"
            const val PAYLOAD = "payload"
        }
    }

    fun insert(key: String, payload: String) {
        ContentValues().let {
            it.put(Columns.KEY, key)
            it.put(Columns.PAYLOAD, payload)

            try {
                // If the database is null, nothing is written and no error is reported.
                databaseHelper.database?.insert(TABLE_NAME, null, it)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Builds the filter by escaping the key into the SQL text. A null cursor leaves the list
     * empty.
     */
    fun get(key: String): List<String> = ArrayList<String>().also { list ->
        BaseDbAdapter.getEntities(
            databaseHelper.database,
            TABLE_NAME,
            null,
            "${Columns.KEY}=${DatabaseUtils.sqlEscapeString(key)}",
            null,
            null
        )?.use { cursor ->
            val columnIndex = cursor.getColumnIndex(Columns.PAYLOAD)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(columnIndex))
            }
        }
    }

    fun delete(key: String) {
        try {
            // Removes every row for the key, passing it as a bound argument rather than an escaped
            // literal.
            databaseHelper.database?.delete(TABLE_NAME, "${Columns.KEY}=?", arrayOf(key))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
