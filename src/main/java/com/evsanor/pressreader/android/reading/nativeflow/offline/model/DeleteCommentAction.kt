/*
 * Holds a queued request to delete a comment. The post id lives in a field returned by onItem,
 * while the issue and article ids are stored only in the JSON payload. Their getters default to
 * empty strings. The new-action constructor also writes the post id into the payload; the row
 * constructor restores the field from the action_on_item column.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model

import android.database.Cursor
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.json.JsonHelper

class DeleteCommentAction : OfflineAction {

    private lateinit var postId: String

    override fun getAnalyticsPageView() = "/pressreader/offline/delete_comment"

    override fun getType() = 3

    override fun onItem() = postId

    val articleId: String
        get() = JsonHelper.get(mData, ARTICLE_ID, "")

    val issueId: String
        get() = JsonHelper.get(mData, ISSUE_ID, "")

    constructor(issueId: String?, articleId: String?, postId: String) {
        this.postId = postId
        mData = JsonHelper.JsonBuilder()
            .add(ARTICLE_ID, articleId)
            .add(POST_ID, postId)
            .add(ISSUE_ID, issueId)
            .build()
    }

    /**
     * Falls back to the primary service when the stored id no longer resolves. The article and
     * issue ids need no fields because their getters read the parsed payload.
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
        postId = cursor.getString(colItemId)
        mData = JsonParser().parse(cursor.getString(colData)).asJsonObject
    }

    companion object {
        const val ARTICLE_ID = "article_id"
        const val POST_ID = "post_id"
        const val ISSUE_ID = "issue_id"
    }
}
