/*
 * Declares the asynchronous contract for comment threads. It covers fetching comments, replies,
 * single comments, containers, counts, trending content and profiles. It also covers the create,
 * edit, delete, like, dislike, flag, spam, pin, editor's pick, top-comment and enable/disable
 * actions. Every operation returns void and takes a callback, so results arrive only through that
 * callback's onSuccess, or through onError with a NetworkError. The comment actions name their
 * target by site, container and comment UUIDs plus a commentType string.
 */
package com.dorvolia.src.services.liveComments;

import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFSortType;
import com.dorvolia.src.model.local.VFTrendingSortType;
import com.dorvolia.src.model.network.comments.CommentResponse;
import com.dorvolia.src.model.network.comments.commentContainer.CommentContainerCountStatusResponse;
import com.dorvolia.src.model.network.comments.commentContainerById.CommentContainerByIdResponse;
import com.dorvolia.src.model.network.comments.commentsProfile.CommentsProfileResponse;
import com.dorvolia.src.model.network.comments.containerSignature.CommentContainerSignatureResponse;
import com.dorvolia.src.model.network.comments.fetchComments.CommentsListResponse;
import com.dorvolia.src.model.network.comments.trending.TrendingResponse;
import com.dorvolia.src.model.network.error.NetworkError;

import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

public interface VFLiveCommentsService {
    void initialize();

    // Fetch
    void getComments(UUID siteId,
                    UUID containerId,
                    int page,
                    int pageSize,
                    String userId,
                    VFSortType sort,
                    String hiddenCommentsText,
                    String highlightCommentId,
                    GetCommentsCallback callback);
    /**
     * Shared by getComments and getCommentReplies, so both deliver a page of comments as a
     * CommentsListResponse; getComments takes both page and pageSize, replies only a page.
     */
    interface GetCommentsCallback {
        void onSuccess(CommentsListResponse response);
        void onError(NetworkError error);
    }

    /**
     * Replies are addressed by the parent commentId inside the container; unlike getComments, sort
     * is a plain String rather than a VFSortType and no page size is passed.
     */
    void getCommentReplies(UUID siteId,
                        UUID containerId,
                        UUID commentId,
                        int page,
                        String userId,
                        String sort,
                        GetCommentsCallback callback);

    /**
     * Here the user is a UUID, while getComments and getComment take userId as a String; results
     * come through a separate callback type of the same shape.
     */
    void getUserComments(UUID siteId,
                       UUID userId,
                       int page,
                       GetUserCommentsCallback callback);
    interface GetUserCommentsCallback {
        void onSuccess(CommentsListResponse response);
        void onError(NetworkError error);
    }

    /**
     * Two overloads share CommentContainerCallback: this one names the container by UUID, the next
     * one by a page url and title instead of an id.
     */
    void getCommentContainer(UUID siteId,
                             UUID containerId,
                             CommentContainerCallback callback);

    void getCommentContainer(UUID siteId,
                             String url,
                             String title,
                             CommentContainerCallback callback);
    interface CommentContainerCallback {
        void onSuccess(CommentContainerByIdResponse response);

        void onError(NetworkError error);
    }

    void getComment(UUID siteId, UUID containerId, UUID commentId, String userId, GetCommentCallback callback);
    interface GetCommentCallback {
        void onSuccess(CommentResponse response);
        void onError(NetworkError error);
    }

    // Create
    void createComment(UUID siteId,
                       UUID containerId,
                       VFArticleMetadata articleMetaData,
                       String commentText,
                       String commentType,
                       CreateCommentCallback callback);
    /**
     * Creation reports success with the raw okhttp ResponseBody rather than a parsed model, so the
     * receiver has to read and close the body itself.
     */
    interface CreateCommentCallback {
        void onSuccess(ResponseBody response);
        void onError(NetworkError error);
    }

    /**
     * Same inputs as createComment plus parentCommentId, the comment being answered; its callback
     * also yields a raw ResponseBody.
     */
    void replyComment(UUID siteId, UUID containerId, UUID parentCommentId, VFArticleMetadata articleMetaData, String commentText, String commentType, ReplyCommentCallback callback);
    interface ReplyCommentCallback {
        void onSuccess(ResponseBody response);
        void onError(NetworkError error);
    }

    // Edit
    void editComment(UUID siteId, UUID containerId, UUID commentId, VFArticleMetadata articleMetaData, String commentText, String commentType, EditCommentCallback callback);
    /**
     * This and each action callback that follows, through enableComment, carries Void on success,
     * so only the fact of success is reported, not the changed comment.
     */
    interface EditCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Delete
    void deleteComment(UUID siteId, UUID containerId, UUID commentId, String commentType, DeleteCommentCallback callback);
    interface DeleteCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Like
    void likeComment(UUID siteId, UUID containerId, UUID commentId, String commentType, LikeCommentCallback callback);
    interface LikeCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    /**
     * Counterpart of likeComment with the same five arguments; the dislike, spam, pin, editor's
     * pick and top-comment pairs follow this pattern.
     */
    void unlikeComment(UUID siteId, UUID containerId, UUID commentId, String commentType, UnlikeCommentCallback callback);
    interface UnlikeCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Dislike
    void dislikeComment(UUID siteId, UUID containerId, UUID commentId, String commentType, DislikeCommentCallback callback);
    interface DislikeCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    void undislikeComment(UUID siteId, UUID containerId, UUID commentId, String commentType, UndislikeCommentCallback callback);
    interface UndislikeCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Flag
    void flagComment(UUID siteId, UUID containerId, UUID commentId, String commentType, String userName, FlagCommentCallback callback);
    /**
     * Flagging is the only action that also passes a userName; unflagComment below omits it.
     */
    interface FlagCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    void unflagComment(UUID siteId, UUID containerId, UUID commentId, String commentType, UnflagCommentCallback callback);
    interface UnflagCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Report as Spam
    void spamComment(UUID siteContext, UUID containerId, UUID commentId, String commentType, SpamCommentCallback callback);
    /**
     * spamComment names its site parameter siteContext, while the matching unspamComment calls the
     * same UUID siteId.
     */
    interface SpamCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    void unspamComment(UUID siteId, UUID containerId, UUID commentId, String commentType, UnspamCommentCallback callback);
    interface UnspamCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Pin
    void pinComment(UUID siteId, UUID containerId, UUID commentId, String commentType, PinCommentCallback callback);
    interface PinCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    void unpinComment(UUID siteId, UUID containerId, UUID commentId, String commentType, UnpinCommentCallback callback);
    interface UnpinCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Editor's Pick
    void editorPickComment(UUID siteId, UUID containerId, UUID commentId, String commentType, EditorPickCommentCallback callback);
    interface EditorPickCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    void removeEditorPickComment(UUID siteId, UUID containerId, UUID commentId, String commentType, RemoveEditorPickCommentCallback callback);
    interface RemoveEditorPickCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Top Comment
    void makeTopComment(UUID siteId, UUID containerId, UUID commentId, String commentType, TopCommentCallback callback);
    interface TopCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    void removeTopComment(UUID siteId, UUID containerId, UUID commentId, String commentType, RemoveTopCommentCallback callback);
    interface RemoveTopCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Disable
    void disableComment(UUID siteId, UUID containerId, UUID commentId, String commentType, DisableCommentCallback callback);
    interface DisableCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Enable
    void enableComment(UUID siteId, UUID containerId, UUID commentId, String commentType, EnableCommentCallback callback);
    interface EnableCommentCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    // Containers
    void getCommentCount(String commentType, CommentCountCallback callback);
    /**
     * Two overloads share CommentCountCallback: one takes only a commentType string, this one a
     * site id, domain and objectId; the count arrives as a boxed Integer.
     */
    void getCommentCount(UUID siteId, String domain, String objectId, CommentCountCallback callback);
    interface CommentCountCallback {
        void onSuccess(Integer numComments);
        void onError(NetworkError error);
    }

    // Bulk comment count
    void getBulkCommentCount(UUID siteId, List<String> containerIDs, String userID, BulkCommentCountCallback callback);
    /**
     * Container ids are Strings here, not UUIDs, and the results arrive together as one list of
     * CommentContainerCountStatusResponse.
     */
    interface BulkCommentCountCallback {
        void onSuccess(List<CommentContainerCountStatusResponse> responses);
        void onError(NetworkError error);
    }

    void containerSignature(UUID siteContext, UUID containerId, CommentContainerSignatureCallback callback);
    interface CommentContainerSignatureCallback {
        void onSuccess(CommentContainerSignatureResponse response);
        void onError(NetworkError error);
    }

    /**
     * expiresAt is a nullable Long, unlike the primitive booleans enabled and privateComments, so
     * it is the only setting a caller can pass as null.
     */
    void updateCommentContainerSettings(UUID siteContext, UUID containerId, boolean enabled, Long expiresAt, boolean privateComments, UpdateCommentContainerSettingsCallback callback);
    interface UpdateCommentContainerSettingsCallback {
        void onSuccess(Void response);
        void onError(NetworkError error);
    }

    /**
     * days is a nullable Integer while page and limit are primitive ints, so only days can be left
     * out with null; the ordering comes from VFTrendingSortType.
     */
    void getTrendingContent(UUID siteContext, int page, Integer days, int limit, VFTrendingSortType trendingSortType, TrendingContentCallback callback);
    interface TrendingContentCallback {
        void onSuccess(TrendingResponse response);
        void onError(NetworkError error);
    }

    /**
     * Profile lookup keyed by site UUID and a String userId, answered with a
     * CommentsProfileResponse.
     */
    void getCommentsProfile(UUID siteId, String userId, CommentsProfileCallback callback);
    interface CommentsProfileCallback {
        void onSuccess(CommentsProfileResponse response);
        void onError(NetworkError error);
    }


}
