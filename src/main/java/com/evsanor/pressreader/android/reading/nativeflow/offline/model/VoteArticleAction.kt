/*
 * Holds a queued vote on an article. The article id is held in a field returned by onItem and is
 * also written with the vote into the JSON payload. The row constructor restores the field from
 * the action_on_item column and the payload from action_data.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model

import android.database.Cursor
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.json.JsonHelper

class VoteArticleAction : OfflineAction {

    private lateinit var articleId: String

    override fun getAnalyticsPageView() = "/pressreader/offline/vote_article"

    override fun getType() = 0

    override fun onItem() = articleId

    /**
     * Unlike the JsonHelper-based getters in the other action classes, this reads the key directly
     * with no default.
     */
    val vote: Int
        get() = mData[VOTE].asInt

    constructor(articleId: String, vote: Int) {
        this.articleId = articleId
        mData = JsonHelper.JsonBuilder().add(ARTICLE_ID, articleId).add(VOTE, vote).build()
    }

    /**
     * Falls back to the primary service when the stored service id no longer resolves.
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
        articleId = cursor.getString(colItemId)
        mData = JsonParser().parse(cursor.getString(colData)).asJsonObject
    }

    companion object {
        const val ARTICLE_ID = "article_id"
        const val VOTE = "vote"
    }
}
