/*
 * Stores per-issue radio playback state in the newspaper_radio table, keyed by service id plus
 * issue id. getData returns the cursor for that key pair. insert writes a new row carrying both
 * keys. update rewrites only the position fields of the matching row. Both write paths do nothing
 * when the database is null, and they log exceptions through Timber instead of throwing.
 */
package com.evsanor.pressreader.android.radio.repository

import android.content.ContentValues
import android.database.Cursor
import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.model.RadioItem
import kotlin.jvm.JvmStatic
import timber.log.Timber

object RadioItemDbAdapter : BaseDbAdapter() {

    @JvmStatic
    fun getData(serviceId: Long, radioItem: RadioItem): Cursor? {
        val db = ServiceLocator.getInstance().databaseHelper.database
        // The selection names columns in upper case while the writes use lower case; SQLite column
        // names are case-insensitive, so both refer to the same columns. The service id is bound
        // as its decimal string.
        return getEntities(db, "newspaper_radio", null,
                "SERVICE_ID=? AND ISSUE_ID=?", arrayOf(serviceId.toString(), radioItem.issueId), null)
    }

    @JvmStatic
    fun insert(serviceId: Long, radioItem: RadioItem) {
        val values = ContentValues().apply {
            put("service_id", serviceId)
            put("issue_id", radioItem.issueId)
            put("current_article", radioItem.mCurrentArticle)
            put("current_section", radioItem.mCurrentSection)
            // Opened articles are stored as the toString() text of the collection, and update
            // writes the same form, so readers must parse that text.
            put("opened_articles", radioItem.mLicenseOpenedArticles.toString())
        }
        (ServiceLocator.getInstance().databaseHelper.database?.run {
            try {
                insert("newspaper_radio", null, values)
            } catch (e: Exception) {
                Timber.e(e)
            }
        })
    }

    @JvmStatic
    fun update(serviceId: Long, radioItem: RadioItem) {
        // The key columns are left out because they only select the row; if no row matches, the
        // update changes nothing.
        val values = ContentValues().apply {
            put("current_article", radioItem.mCurrentArticle)
            put("current_section", radioItem.mCurrentSection)
            put("opened_articles", radioItem.mLicenseOpenedArticles.toString())
        }
        (ServiceLocator.getInstance().databaseHelper.database?.run {
            try {
                update(
                        "newspaper_radio",
                        values, "SERVICE_ID=? AND ISSUE_ID=?", arrayOf(serviceId.toString(), radioItem.issueId)
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        })
    }

}
