/*
 * Holds a queued report against a comment for later sending. The first constructor stores the
 * article id, post id and report value in the JSON payload and keeps both ids in fields. The
 * second rebuilds from a stored row: the post id comes from the item column and the article id
 * from the payload. onItem exposes the post id, so the queued action is keyed by the comment
 * rather than the article.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model

import android.database.Cursor
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.json.JsonHelper

class CommentReportAction : OfflineAction {

    private var postId: String? = null

    var articleId: String?
        private set

    override fun getAnalyticsPageView() =
        "/pressreader/offline/comment_report"

    override fun getType() = 2

    override fun onItem() = postId

    /**
     * Reads the report value from the payload, or 0 when the key is absent.
     */
    val report: Int
        get() = JsonHelper.get(mData, REPORT, 0)

    constructor(articleId: String?, postId: String?, report: Int) {
        this.articleId = articleId
        this.postId = postId
        mData = JsonHelper.JsonBuilder()
            .add(ARTICLE_ID, articleId)
            .add(POST_ID, postId)
            .add(REPORT, report)
            .build()
    }

    /**
     * Falls back to the primary service when the stored id no longer resolves. The payload must be
     * parsed before articleId, which is read from it.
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
        // A missing article_id yields an empty string here, not null.
        articleId = JsonHelper.get(mData, ARTICLE_ID, "")
    }

    companion object {
        const val ARTICLE_ID = "article_id"
        const val POST_ID = "post_id"
        const val REPORT = "report"
    }
}
