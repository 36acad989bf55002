/*
 * Holds a queued request to post a comment on an article, optionally as a reply and with
 * attachments. The constructor writes method, issue, article, subject and text into the JSON
 * payload. It then adds either a server parent id or an offline parent id, plus a pre-built
 * attachment query fragment. Getters read each field back with defaults, and a restored row takes
 * its article id from the payload.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model

import android.database.Cursor
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentAttachment
import com.evsanor.pressreader.android.utils.json.JsonHelper

class PostCommentAction : OfflineAction {

    private lateinit var mArticleId: String

    override fun getAnalyticsPageView() = "/pressreader/offline/post_comment"

    override fun getType() = 4

    override fun onItem() = mArticleId

    val method: String
        get() = JsonHelper.get(mData, METHOD, "")

    val issueId: String
        get() = JsonHelper.get(mData, ISSUE_ID, "")

    val parentCommentId: String
        get() = JsonHelper.get(mData, PARENT_COMMENT_ID, "")

    val articleId: String
        get() = JsonHelper.get(mData, ARTICLE_ID, "")

    val subject: String
        get() = JsonHelper.get(mData, SUBJECT, "")

    val text: String
        get() = JsonHelper.get(mData, TEXT, "")

    val attachments: String
        get() = JsonHelper.get(mData, ATTACHMENTS, "")

    // -1 means the parent comment has no offline id
    val offlineParentCommentId: Long
        get() = JsonHelper.get(mData, OFFLINE_PARENT_COMMENT_ID, -1L)

    constructor(
        method: String?, issueId: String?, parentComment: Comment?, articleId: String,
        subject: String?, text: String?, attachments: ArrayList<CommentAttachment>?
    ) {
        mArticleId = articleId
        mData = JsonHelper.JsonBuilder().add(METHOD, method).add(ISSUE_ID, issueId)
            .add(ARTICLE_ID, articleId).add(SUBJECT, subject).add(TEXT, text)
            .build()
        // A parent with a postId is referenced by that id; otherwise its offlineId is stored. So
        // at most one parent key is set, and neither is set when there is no parent.
        if (parentComment != null) {
            if (parentComment.postId != null) {
                mData.addProperty(PARENT_COMMENT_ID, parentComment.postId)
            } else {
                mData.addProperty(OFFLINE_PARENT_COMMENT_ID, parentComment.offlineId)
            }
        }
        // Attachments become a query fragment, e.g. artifact ids a1 and b2 give
        // "&fileIds=a1&fileIds=b2". A null or empty list stores no key, and the getter then
        // returns an empty string.
        if (attachments != null && attachments.size > 0) {
            var attachmentsASCVS = ""
            for (attachment in attachments) {
                attachmentsASCVS += "&fileIds=" + attachment.artifactId
            }
            mData.addProperty(ATTACHMENTS, attachmentsASCVS)
        }
    }

    /**
     * True only when the offline parent key holds something other than -1. A top-level comment, or
     * a reply whose parent had a postId, stores no such key and reads as -1.
     */
    fun dependsOnOfflineComment(): Boolean {
        return offlineParentCommentId != -1L
    }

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
        // Must follow parsing, because the articleId getter reads mData; this constructor reads no
        // action_on_item column.
        mArticleId = articleId
    }

    companion object {
        const val METHOD = "method"
        const val ARTICLE_ID = "article_id"
        const val ISSUE_ID = "issue_id"
        const val PARENT_COMMENT_ID = "parent_comment_id"
        const val OFFLINE_PARENT_COMMENT_ID = "offline_parent_comment_id"
        const val SUBJECT = "subject"
        const val TEXT = "text"
        const val ATTACHMENTS = "attachments"
    }
}
