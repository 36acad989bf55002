/*
 * Holds a queued request to create a collection with a title and a public flag. Both values live
 * only in the JSON payload, and the getters read them back with defaults of an empty string and
 * false. The row constructor reads no item column, and onItem returns the same constant path used
 * for analytics.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model

import android.database.Cursor
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.json.JsonHelper

class CreateCollectionAction : OfflineAction {
    override fun getAnalyticsPageView() =
        "/pressreader/offline/create_collection"

    override fun getType() = 8

    override fun onItem() =
        "/pressreader/offline/create_collection"

    val title: String
        get() = JsonHelper.get(mData, TITLE, "")
    val isPublic: Boolean
        get() = JsonHelper.get(mData, IS_PUBLIC, false)

    constructor(title: String?, isPublic: Boolean) {
        mData = JsonHelper.JsonBuilder()
            .add(TITLE, title)
            .add(IS_PUBLIC, isPublic)
            .build()
    }

    /**
     * Restores the action from a stored row. Falls back to the primary service when the stored id
     * is not found, and every field value comes from action_data.
     */
    constructor(cursor: Cursor) {
        val colServiceId = cursor.getColumnIndex("service_id")
        val colActionId = cursor.getColumnIndex("action_id")
        val colData = cursor.getColumnIndex("action_data")
        mService =
            ServiceLocator.getInstance().serviceManager.getById(cursor.getLong(colServiceId))
        if (mService == null) {
            mService = ServiceLocator.getInstance().serviceManager.primaryService
        }
        mId = cursor.getLong(colActionId)
        mData = JsonParser().parse(cursor.getString(colData)).asJsonObject
    }

    companion object {
        const val TITLE = "title"
        const val IS_PUBLIC = "is_public"
    }
}
