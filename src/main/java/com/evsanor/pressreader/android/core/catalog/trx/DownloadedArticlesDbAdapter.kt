package com.evsanor.pressreader.android.core.catalog.trx

import android.content.ContentValues
import com.evsanor.pressreader.android.core.DatabaseHelper
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import timber.log.Timber

/**
 * Article texts of a downloaded issue, as the issue's JSON layout lists them: one row per article
 * ("ArticleId") of the issue (its issue id in the cid column). Storing an article again replaces it.
 */
class DownloadedArticlesDbAdapter(private val databaseHelper: DatabaseHelper) {

    companion object {
        const val TABLE_NAME = "issue_articles"

        /**
         * This statement has no unique constraint. updateArticles keeps one row per article and
         * issue by deleting before each insert.
         */
        const val CREATE_TABLE = "CREATE TABLE $TABLE_NAME (" +
                "${Columns.ARTICLE_ID} TEXT NOT NULL, " +
                "${Columns.CID} TEXT NOT NULL," +
                "${Columns.ARTICLE_JSON} TEXT);"
    }

    object Columns {
        const val ARTICLE_ID = "article_id"
        const val CID = "cid"
        const val ARTICLE_JSON = "article_json"
    }

    /**
     * Articles without an ArticleId are skipped; the others are written in one transaction.
     */
    fun updateArticles(myLibraryItem: MyLibraryItem, articles: JsonArray) {
        // Read once, so every row of this batch goes under the same issue.
        val issueId = myLibraryItem.issueId
        val database = databaseHelper.database
        database.beginTransaction()
        try {
            for (item in articles) {
                if (!item.isJsonObject) continue
                val idElement = item.asJsonObject.get("ArticleId")
                // An item with a missing or JSON-null ArticleId is skipped. A numeric id is stored
                // as its decimal string.
                if (idElement == null || idElement.isJsonNull) continue
                val articleId = idElement.asString
                // The delete and the insert share the transaction. A failure midway leaves the
                // issue's earlier rows in place.
                database.delete(TABLE_NAME, "${Columns.ARTICLE_ID}=? AND ${Columns.CID}=?", arrayOf(articleId, issueId))
                database.insert(TABLE_NAME, null, ContentValues().apply {
                    put(Columns.ARTICLE_ID, articleId)
                    put(Columns.CID, issueId)
                    put(Columns.ARTICLE_JSON, item.toString())
                })
            }
            // Without this call, endTransaction rolls back every article of the batch.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The issue's articles by ArticleId; a row whose JSON is not an object is logged and left out.
     */
    fun getArticles(myLibraryItem: MyLibraryItem): Map<String, JsonObject> {
        // A HashMap keeps no article order. If two rows share an ArticleId, the one read later
        // wins.
        val result = HashMap<String, JsonObject>()
        databaseHelper.database.query(
            TABLE_NAME, arrayOf(Columns.ARTICLE_ID, Columns.ARTICLE_JSON), "${Columns.CID}=?", arrayOf(myLibraryItem.issueId),
            null, null, null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                try {
                    // Each row is handled in its own try, so one bad row does not drop the rest.
                    result[cursor.getString(0)] = JsonParser.parseString(cursor.getString(1)).asJsonObject
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        return result
    }

    /**
     * Removes every article of the issue.
     */
    fun deleteArticle(myLibraryItem: MyLibraryItem) {
        // An issue with no stored rows is a no-op.
        databaseHelper.database.delete(TABLE_NAME, "${Columns.CID}=?", arrayOf(myLibraryItem.issueId))
    }
}
