package com.evsanor.pressreader.android.core.catalog.trx

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.evsanor.pressreader.android.core.DatabaseHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import timber.log.Timber

/**
 * Offline copy of the feed items of a collection (or any cached feed, keyed by its cache name):
 * one row per item, its id (the "Id" or "id" member) and its JSON. An item stored again for the
 * same collection replaces the earlier one.
 */
class ArticlesDbAdapter(private val databaseHelper: DatabaseHelper) {

    companion object {
        const val TABLE_NAME = "articles"

        /**
         * This statement declares no key or unique constraint. updateArticles keeps one row per
         * item and collection by deleting before each insert.
         */
        const val CREATE_TABLE = "CREATE TABLE $TABLE_NAME (" +
                "${Columns.ARTICLE_ID} TEXT NOT NULL, " +
                "${Columns.COLLECTION_ID} TEXT NOT NULL," +
                "${Columns.ARTICLE_JSON} TEXT);"
    }

    object Columns {
        const val ARTICLE_ID = "article_id"
        const val COLLECTION_ID = "collection_id"
        const val ARTICLE_JSON = "article_json"
    }

    /**
     * Items without an id are skipped; the others are written in one transaction.
     */
    fun updateArticles(collectionId: String, articles: JsonArray) {
        val database = databaseHelper.database
        database.beginTransaction()
        try {
            for (item in articles) {
                // Arrays, primitives and JSON nulls in the batch are skipped without error.
                if (!item.isJsonObject) continue
                val id = itemId(item.asJsonObject) ?: continue
                val values = ContentValues().apply {
                    put(Columns.ARTICLE_ID, id)
                    put(Columns.COLLECTION_ID, collectionId)
                    put(Columns.ARTICLE_JSON, item.toString())
                }
                // The table has no key of its own; the row of the same item is removed first, so a
                // database without the unique index keeps one row per item too.
                database.delete(
                    TABLE_NAME, "${Columns.ARTICLE_ID}=? AND ${Columns.COLLECTION_ID}=?", arrayOf(id, collectionId)
                )
                // With CONFLICT_REPLACE, a constraint conflict replaces the older row instead of
                // throwing and aborting the whole batch.
                database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // Without this call, endTransaction rolls back the whole batch. An exception on any
            // item leaves the collection's earlier rows untouched.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The stored items of the collection in the order they were stored; a row whose JSON does not
     * parse is logged and left out.
     */
    fun getArticles(collectionId: String): JsonArray {
        val result = JsonArray()
        // A re-stored item gets a new rowid because its old row was deleted, so it moves to the
        // end of this order.
        databaseHelper.database.query(
            TABLE_NAME, arrayOf(Columns.ARTICLE_JSON), "${Columns.COLLECTION_ID}=?", arrayOf(collectionId),
            null, null, "rowid"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    // Each row is parsed in its own try, so one corrupt row does not drop the rows
                    // after it.
                    result.add(JsonParser.parseString(cursor.getString(0)))
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        return result
    }

    /**
     * Returns whether a row was removed.
     */
    fun deleteArticle(collectionId: String, articleId: String): Boolean =
        databaseHelper.database.delete(
            TABLE_NAME, "${Columns.ARTICLE_ID}=? AND ${Columns.COLLECTION_ID}=?", arrayOf(articleId, collectionId)
        ) > 0

    /**
     * "Id" wins when both are present: {"Id": 5, "id": 7} gives "5". A number becomes its decimal
     * string. A missing or JSON-null member gives null, and the item is skipped.
     */
    private fun itemId(item: JsonObject): String? {
        val id = item.get(if (item.has("Id")) "Id" else "id")
        return if (id == null || id.isJsonNull) null else id.asString
    }
}
