/*
 * Holds a queued edit of a collection's title and public flag. Title and flag go into the JSON
 * payload and are read back with defaults of an empty string and false. The collection id is held
 * only in the field that onItem returns.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model

import android.database.Cursor
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.json.JsonHelper

class EditCollectionAction : OfflineAction {

    private lateinit var collectionId: String

    override fun getAnalyticsPageView() = "/pressreader/offline/edit_collection"

    override fun getType() = 7

    override fun onItem() = collectionId

    val title: String
        get() = JsonHelper.get(mData, TITLE, "")
    val isPublic: Boolean
        get() = JsonHelper.get(mData, IS_PUBLIC, false)

    /**
     * collectionId is not written to the payload, so after a restore it can come only from the
     * action_on_item column.
     */
    constructor(collectionId: String, title: String?, isPublic: Boolean) {
        this.collectionId = collectionId
        mData = JsonHelper.JsonBuilder()
            .add(TITLE, title)
            .add(IS_PUBLIC, isPublic)
            .build()
    }

    /**
     * A stored service id that no longer resolves falls back to the primary service.
     */
    constructor(cursor: Cursor) {
        val colServiceId = cursor.getColumnIndex("service_id")
        val colActionId = cursor.getColumnIndex("action_id")
        val colItemId = cursor.getColumnIndex("action_on_item")
        val colData = cursor.getColumnIndex("action_data")
        mService = ServiceLocator.getInstance().serviceManager
            .getById(cursor.getLong(colServiceId))
        if (mService == null) {
            mService = ServiceLocator.getInstance().serviceManager.primaryService
        }
        mId = cursor.getLong(colActionId)
        collectionId = cursor.getString(colItemId)
        mData = JsonParser().parse(cursor.getString(colData)).asJsonObject
    }

    companion object {
        const val TITLE = "title"
        const val IS_PUBLIC = "is_public"
    }
}
