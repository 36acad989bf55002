/*
 * Routes each comment operation to the remote comments service or, when the device reports no
 * network, to locally stored offline actions in OfflineActionsDataProvider. Every public method
 * checks connectivity when it is called, not when the returned Single or Completable is
 * subscribed. Offline paths also work out the local result themselves. Vote totals are adjusted by
 * arithmetic, deletions cancel or queue actions, and new or edited comments are written into the
 * CommentsThread the caller passed in, which is changed in place. Share links and sharing-access
 * checks have no offline path.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dataservice

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.net.CommentsService
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentAttachment
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentsThread
import com.evsanor.pressreader.android.reading.nativeflow.offline.OfflineActionsDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.CommentReportAction
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.DeleteCommentAction
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.PostCommentAction
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.VoteCommentPostAction
import com.evsanor.pressreader.android.reading.nativeflow.offline.trx.OfflineActionDbAdapter
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.CommentThreadAdapter
import com.evsanor.pressreader.android.utils.json.JsonHelper
import com.evsanor.pressreader.android.utils.misc.Extensions
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CommentDataService @Inject constructor(
    private val serviceManager: ServiceManager
) {

    /**
     * This is a getter with no backing field, so each access asks NetworkConnectionManager again
     * and never reuses an earlier answer.
     */
    private val isNetworkAvailable: Boolean
        get() = NetworkConnectionManager.isNetworkAvailable()

    /**
     * Both paths emit a three-element array in the same order: like count, hate count, then the
     * vote just cast.
     */
    fun voteForPost(
        service: Service?,
        issueId: String?,
        info: CommentThreadAdapter.CommentInfo
    ): Single<IntArray> {
        return if (isNetworkAvailable) {
            voteForPostOnline(service, issueId, info)
        } else {
            voteForPostOffline(issueId, info, service)
        }
    }

    /**
     * The totals come from the LikeItVotes and HateItVotes fields of the server reply, with the
     * comment's current counts passed as the third argument. The cast vote is appended unchanged.
     */
    private fun voteForPostOnline(
        service: Service?,
        issueId: String?,
        info: CommentThreadAdapter.CommentInfo
    ): Single<IntArray> =
        CommentsService.voteForPost(
            service,
            issueId,
            info.comment.postId,
            info.vote
        )
            .map {
                intArrayOf(
                    JsonHelper.get(it.asJsonObject, "LikeItVotes", info.comment.likeItVotes),
                    JsonHelper.get(it.asJsonObject, "HateItVotes", info.comment.hateItVotes),
                    info.vote
                )
            }

    /**
     * Queues a pending vote for this post, or updates the existing one, then predicts the new
     * totals without the server. Example: with 5 likes, 2 hates, a pending offline vote of -1 and
     * a new vote of 1, hates fall to 1 and likes rise to 6, giving [6, 1, 1].
     */
    private fun voteForPostOffline(
        issueId: String?,
        info: CommentThreadAdapter.CommentInfo,
        service: Service?
    ): Single<IntArray> =
        Single.fromCallable {
            val postId = info.comment.postId
            val offlineAction = VoteCommentPostAction(issueId, postId, info.vote)
            // If a matching pending action already exists, it is updated through its id rather
            // than a second action being inserted.
            val action = OfflineActionsDataProvider.loadOfflineAction(offlineAction, service) as VoteCommentPostAction?
            if (action == null) {
                OfflineActionsDataProvider.insertAndTrack(service, offlineAction)
            } else {
                OfflineActionsDataProvider.updateAndTrack(service, offlineAction, action.id)
            }
            // Take back the previous vote (pending offline or current) before counting the new one
            var likeItVotesAmount = info.comment.likeItVotes
            var hateItVotesAmount = info.comment.hateItVotes
            // When a pending action exists, its vote is the one taken back and currentVote is
            // ignored. Any vote value other than 1 counts as a hate.
            if (action != null) {
                if (action.vote != 1) {
                    hateItVotesAmount--
                } else {
                    likeItVotesAmount--
                }
            } else if (info.comment.currentVote != 0) {
                if (info.comment.currentVote != 1) {
                    hateItVotesAmount--
                } else {
                    likeItVotesAmount--
                }
            }
            // Any vote other than 1, including 0, is added to the hate count.
            if (info.vote == 1) {
                likeItVotesAmount++
            } else {
                hateItVotesAmount++
            }
            return@fromCallable intArrayOf(likeItVotesAmount, hateItVotesAmount, info.vote)
        }

    /**
     * Online, the server deletes the post. Offline, both branches emit a built {"ok": true} reply,
     * so callers handle both paths the same way.
     */
    fun deletePost(
        service: Service?,
        issueId: String?,
        articleId: String?,
        comment: Comment
    ): Single<JsonElement> {
        return if (isNetworkAvailable) {
            CommentsService.deletePost(
                service,
                issueId,
                articleId,
                comment.postId
            )
        } else {
            Completable.fromAction {
                val offlineId = comment.offlineId
                // A non-zero offlineId marks a comment that exists only as a queued post action,
                // so that action is deleted and never sent. Otherwise a delete action is queued
                // when there is a postId. A comment with neither id changes nothing but is still
                // reported as ok.
                if (offlineId != null && offlineId != 0L) {
                    OfflineActionDbAdapter.delete(service, offlineId)
                } else if (!Extensions.isNullOrEmpty(comment.postId)) {
                    val actionItem = DeleteCommentAction(issueId, articleId, comment.postId)
                    OfflineActionsDataProvider.insertAndTrack(service, actionItem)
                }
            }.toSingle { JsonHelper.JsonBuilder().add("ok", true).build() }
        }
    }

    /**
     * Offline, a report is queued, or the matching pending report is updated through its id.
     * toCompletable drops the callable's result, so callers only learn completion or error.
     */
    fun report(service: Service?, articleId: String?, commentId: String?, reportReason: Int): Completable {
        return if (isNetworkAvailable) {
            CommentsService.report(service, articleId, commentId, reportReason)
        } else {
            Single.fromCallable {
                val offlineAction = CommentReportAction(articleId, commentId, reportReason)
                val action = OfflineActionsDataProvider.loadOfflineAction(offlineAction, service) as CommentReportAction?
                if (action == null) {
                    OfflineActionsDataProvider.insertAndTrack(service, offlineAction)
                } else {
                    OfflineActionsDataProvider.updateAndTrack(service, offlineAction, action.id)
                }
            }.toCompletable()
        }
    }

    /**
     * Offline, the thread is built by CommentsThread.offlineInit from this service and article.
     */
    fun getArticleThread(service: Service?, article: Article): Single<CommentsThread> {
        return if (isNetworkAvailable) {
            CommentsService.getArticleThread(service, article.baseLongArticleId)
        } else {
            Single.just<CommentsThread>(CommentsThread().offlineInit(service, article)).subscribeOn(Schedulers.io())
        }
    }

    /**
     * This method and checkAccessForSharing always call the comments service, whatever the network
     * state.
     */
    fun getShareLink(service: Service?, articleId: String?, commentKey: String?): Single<String> {
        return CommentsService.commentDirectLink(service, articleId, commentKey)
    }

    fun checkAccessForSharing(
        service: Service?,
        articleId: String?,
        commentKey: String?,
        userAccountNumber: Long
    ): Single<JsonElement> {
        return CommentsService.checkAccessForSharing(service, articleId, commentKey, userAccountNumber)
    }

    /**
     * Posting and editing share one path; isEditMode only picks the method name sent to the server
     * or stored in the action. Offline, the action is stored first, and its returned id is then
     * passed to mapToThread. That step updates the local thread, so the caller sees the change at
     * once.
     */
    fun postComment(
        service: Service?,
        isEditMode: Boolean,
        commentsThread: CommentsThread,
        parentComment: Comment?,
        text: String?,
        attachments: ArrayList<CommentAttachment>?
    ): Single<CommentsThread> {
        val method = if (isEditMode) "EditComment" else "PostComment"
        return if (isNetworkAvailable) {
            CommentsService.postComment(
                service,
                method,
                commentsThread.issueId,
                parentComment,
                commentsThread.articleId,
                commentsThread.articleTitle,
                text,
                attachments
            )
        } else {
            Single.fromCallable {
                createPostCallable(
                    isEditMode,
                    parentComment,
                    method,
                    commentsThread,
                    text,
                    attachments
                )
            }.flatMap { id: Long ->
                mapToThread(
                    isEditMode,
                    parentComment,
                    text,
                    attachments,
                    commentsThread,
                    id
                )
            }
        }
    }

    /**
     * Applies an offline post or edit to the given thread and returns that same object. In edit
     * mode parentComment is the comment being edited and is changed in place; if it is null,
     * nothing changes. A new comment is tagged with the stored action's id, which later lets
     * deletePost cancel its queued post.
     */
    private fun mapToThread(
        isEditMode: Boolean,
        parentComment: Comment?,
        text: String?,
        attachments: ArrayList<CommentAttachment>?,
        commentsThread: CommentsThread,
        id: Long?
    ): Single<CommentsThread> {
        return Single.fromCallable {
            if (isEditMode) {
                if (parentComment != null) {
                    parentComment.edit(text, attachments)
                }
            } else {
                val comment = commentsThread.createLocalComment(parentComment, text, attachments).apply {
                    offlineId = id
                }
                commentsThread.addComment(comment, parentComment)
            }
            return@fromCallable commentsThread
        }
    }

    /**
     * Builds a PostCommentAction and stores it, returning the id from OfflineActionsDataProvider.
     */
    private fun createPostCallable(
        isEditMode: Boolean,
        parentComment: Comment?,
        method: String,
        commentsThread: CommentsThread,
        text: String?,
        attachments: ArrayList<CommentAttachment>?
    ): Long {
        // Editing a comment that was only stored offline rewrites its pending post action
        val shouldPostAsNew = isEditMode && parentComment != null && parentComment.offlineId != null && parentComment.offlineId != 0L
        // Example: a reply to comment C whose parent is P is filed under P, and a reply to
        // top-level P is filed under P itself. So a reply to a reply goes under the grandparent.
        val hasParent = parentComment != null && parentComment.parentComment != null
        val parentCommentId = if (hasParent) parentComment?.parentComment else parentComment

        val methodType = if (shouldPostAsNew) "PostComment" else method
        // When rewriting a local-only comment that has no parent, the action's parent is cleared.
        // A local-only reply keeps the parent resolved above.
        val commentParent = if (shouldPostAsNew && !hasParent) null else parentCommentId

        val actionItem = PostCommentAction(
            methodType,
            commentsThread.issueId,
            commentParent,
            commentsThread.articleId,
            commentsThread.articleTitle,
            text,
            attachments
        )
        // Rewrites the queued row under the edited comment's offlineId, which the check above
        // guarantees is non-null and non-zero; otherwise a new row is inserted. Both branches use
        // the primary service, not the service given to postComment.
        return if (shouldPostAsNew && parentComment != null) {
            OfflineActionsDataProvider.updateDataAndTrack(serviceManager.primaryService, actionItem, parentComment.offlineId!!)
        } else {
            OfflineActionsDataProvider.insertAndTrack(serviceManager.primaryService, actionItem)
        }
    }
}
