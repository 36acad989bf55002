/*
 * Represents a queued offline vote on a comment post, keeping the issue, post and vote in a JSON
 * payload held in the inherited mData. One constructor builds that payload when the vote is made.
 * The other rebuilds the action from a stored database row, resolving its service and parsing the
 * saved JSON.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model

import android.database.Cursor

import com.google.gson.JsonParser
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.json.JsonHelper

class VoteCommentPostAction : OfflineAction {

    val issueId: String?

    private val postId: String

    override fun getAnalyticsPageView(): String {
        return "/pressreader/offline/vote_comment"
    }

    override fun getType(): Int {
        return 1
    }

    override fun onItem(): String {
        return postId
    }

    /**
     * Read back from the payload each time rather than kept in a field, so both constructors yield
     * the same value; it is 0 if the key is absent.
     */
    val vote: Int
        get() = JsonHelper.get(mData, VOTE, 0)

    constructor(issueId: String?, postId: String, vote: Int) {
        this.issueId = issueId
        this.postId = postId
        mData = JsonHelper.JsonBuilder()
            .add(ISSUE_ID, issueId)
            .add(POST_ID, this.postId)
            .add(VOTE, vote)
            .build()
    }

    constructor(cursor: Cursor) {
        val serviceIdColumn = cursor.getColumnIndex("service_id")
        val actionIdColumn = cursor.getColumnIndex("action_id")
        val actionOnItemColumn = cursor.getColumnIndex("action_on_item")
        val actionDataColumn = cursor.getColumnIndex("action_data")

        mService = ServiceLocator.getInstance().serviceManager.getById(cursor.getLong(serviceIdColumn))
        // A row whose stored service id no longer resolves is attached to the primary service
        // instead.
        if (mService == null) {
            mService = ServiceLocator.getInstance().serviceManager.primaryService
        }

        mId = cursor.getLong(actionIdColumn)
        postId = cursor.getString(actionOnItemColumn)
        mData = JsonParser().parse(cursor.getString(actionDataColumn)).asJsonObject
        // Unlike postId, this comes from the JSON payload rather than a column, falling back to a
        // default when the key is absent.
        issueId = JsonHelper.get(mData, ISSUE_ID, "")
    }

    companion object {
        const val ISSUE_ID = "issue_id"

        const val POST_ID = "post_id"

        const val VOTE = "vote"
    }

}
