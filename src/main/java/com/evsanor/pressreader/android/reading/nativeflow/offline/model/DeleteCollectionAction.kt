/*
 * Holds a queued request to delete a collection, keyed by its id. The id is kept in a field, which
 * onItem returns, and also in the JSON payload. A restored row takes the field from the
 * action_on_item column and the payload from action_data.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model

import android.database.Cursor
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.json.JsonHelper

class DeleteCollectionAction : OfflineAction {

    private lateinit var collectionId: String

    override fun getAnalyticsPageView() = "/pressreader/offline/delete_collection"

    override fun getType() = 6

    override fun onItem() = collectionId

    constructor(collectionId: String) {
        this.collectionId = collectionId
        mData = JsonHelper.JsonBuilder().add(COLLECTION_ID, collectionId).build()
    }

    /**
     * Falls back to the primary service when the stored service id no longer resolves.
     */
    constructor(cursor: Cursor) {
        val colServiceId = cursor.getColumnIndex("service_id")
        val colActionId = cursor.getColumnIndex("action_id")
        val colItemId = cursor.getColumnIndex("action_on_item")
        val colData = cursor.getColumnIndex("action_data")
        mService =
            ServiceLocator.getInstance().serviceManager.getById(cursor.getLong(colServiceId))
        if (mService == null) {
            mService = ServiceLocator.getInstance().serviceManager.primaryService
        }
        mId = cursor.getLong(colActionId)
        // Read from the item column, not from collection_id in the payload.
        collectionId = cursor.getString(colItemId)
        mData = JsonParser().parse(cursor.getString(colData)).asJsonObject
    }

    companion object {
        const val COLLECTION_ID = "collection_id"
    }
}
