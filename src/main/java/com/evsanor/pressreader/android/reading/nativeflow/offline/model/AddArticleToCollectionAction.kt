/*
 * Holds a queued offline request to add an article to several collections, split into collections
 * known by server id and collections known only by offline id. One constructor builds the JSON
 * payload from live Collection objects. The other rebuilds the action from a stored row, resolving
 * its service and parsing the payload. The two getters read the comma-joined lists back out of
 * that payload, so both paths must use the same keys.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model

import android.database.Cursor
import android.text.TextUtils
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.utils.json.JsonHelper

class AddArticleToCollectionAction : OfflineAction {

    private lateinit var articleId: String

    override fun getAnalyticsPageView() = "/pressreader/offline/add_article_to_collection"

    override fun getType() = 5

    override fun onItem() = articleId

    /**
     * Splits the comma-joined server ids back into a set, e.g. "12,34" gives {"12","34"}. An empty
     * stored value gives a set holding one empty string, not an empty set.
     */
    val collections: Set<String>
        get() {
            val collections: String = mData[COLLECTIONS].asString
            val split = collections.split(",").toTypedArray()
            return HashSet(listOf(*split))
        }

    /**
     * Same parsing as collections, applied to the offline-id list.
     */
    val offlineCollections: Set<String>
        get() {
            val collections: String = mData[OFFLINE_COLLECTIONS].asString
            val split = collections.split(",").toTypedArray()
            return HashSet(listOf(*split))
        }

    /**
     * Routes each collection by its offlineId. Exactly -1 records it by server id; any other
     * value, including null, records it by the string form of offlineId.
     */
    constructor(articleId: String, collections: Set<Collection>) {
        this.articleId = articleId
        val onlineCollections = HashSet<String>()
        val offlineElements = HashSet<String>()
        for (collection in collections) {
            if (collection.offlineId == null || collection.offlineId != -1L) {
                offlineElements.add(collection.offlineId.toString())
            } else {
                onlineCollections.add(collection.id)
            }
        }
        // Each list is joined with commas in HashSet iteration order, not in the order of the
        // input set.
        mData = JsonHelper.JsonBuilder().add(ARTICLE_ID, articleId)
            .add(COLLECTIONS, TextUtils.join(",", onlineCollections))
            .add(OFFLINE_COLLECTIONS, TextUtils.join(",", offlineElements)).build()
    }

    /**
     * Restores a stored action by looking up columns by name. If the stored service id no longer
     * resolves, the primary service is used instead.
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
        // articleId comes from the action_on_item column, not from article_id in the payload.
        articleId = cursor.getString(colItemId)
        mData = JsonParser().parse(cursor.getString(colData)).asJsonObject
    }

    companion object {
        const val ARTICLE_ID = "article_id"
        const val COLLECTIONS = "collections"
        const val OFFLINE_COLLECTIONS = "offline_collections"
    }
}
