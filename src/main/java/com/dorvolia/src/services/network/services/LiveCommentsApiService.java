/*
 * Declares the Retrofit endpoints of the comments service. A Retrofit instance turns each method
 * into a Call, and the request is sent only when execute() or enqueue() runs on it. Every path
 * starts with a siteId segment, and most comment actions add containerId and contentId, so one
 * comment is addressed by those three values. Most calls carry an X-Request-Signature header.
 * Several paired actions, such as like and unlike, share one path and differ only in POST versus
 * DELETE.
 */
package com.dorvolia.src.services.network.services;

import com.dorvolia.src.model.network.comments.CommentResponse;
import com.dorvolia.src.model.network.comments.commentContainer.CommentContainerCountStatusResponse;
import com.dorvolia.src.model.network.comments.commentContainer.CommentContainerResponse;
import com.dorvolia.src.model.network.comments.commentContainerById.CommentContainerByIdResponse;
import com.dorvolia.src.model.network.comments.commentsProfile.CommentsProfileResponse;
import com.dorvolia.src.model.network.comments.containerSignature.CommentContainerSignatureResponse;
import com.dorvolia.src.model.network.comments.createComment.CreateCommentRequest;
import com.dorvolia.src.model.network.comments.createCommentContainer.CreateCommentContainerRequest;
import com.dorvolia.src.model.network.comments.createCommentContainer.CreateCommentContainerResponse;
import com.dorvolia.src.model.network.comments.fetchComments.CommentsListResponse;
import com.dorvolia.src.model.network.comments.flagComment.FlagCommentRequest;
import com.dorvolia.src.model.network.comments.replyComment.ReplyCommentRequest;
import com.dorvolia.src.model.network.comments.trending.TrendingResponse;
import com.dorvolia.src.model.network.comments.updateCommentContainer.UpdateCommentContainerSettingsRequest;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths here have no leading slash, so Retrofit resolves them against the base URL's path, and
 * that path needs a trailing slash for its last segment to be kept. Each returned Call can run
 * only once; clone() gives a fresh copy for a retry.
 */
public interface LiveCommentsApiService {
    /**
     * The container ids go as the request body, serialized by the converter Retrofit was built
     * with. A null list makes Retrofit throw when the request is built, because a body value must
     * not be null.
     */
    @POST("{siteId}/content-containers/comment-count-and-status/by-container-ids")
    Call<List<CommentContainerCountStatusResponse>> bulkCommentContainer(@Path("siteId") String siteId, @Body List<String> containerIds, @Header("X-Request-Signature") String signature);

    @GET("{siteId}")
    Call<CommentContainerResponse> commentContainer(@Path("siteId") String siteId, @Query("container_id") String containerId, @Query("limit") String limit, @Query("reply_limit") String replyLimit, @Query("sorted_by") String sortedBy);

    /**
     * Returns the same response type as commentContainerByUUID, but looks the container up by
     * container_id and sends a signature header.
     */
    @GET("{siteId}/contentcontainer/id")
    Call<CommentContainerByIdResponse> commentContainerById(@Path("siteId") String siteId, @Query("container_id") String containerId, @Header("X-Request-Signature") String signature);

    /**
     * Looks the container up by content_container_uuid and sends no signature header.
     */
    @GET("{siteId}/contentcontainer/uuid")
    Call<CommentContainerByIdResponse> commentContainerByUUID(@Path("siteId") String siteId, @Query("content_container_uuid") String contentContainerUuid);

    /**
     * Shares its path with createComment: GET lists comments and POST adds one. The paging and
     * sort options are typed as String, so the caller formats any numbers, and a null leaves that
     * option off.
     */
    @GET("{siteId}/{containerId}/comments")
    Call<CommentsListResponse> commentList(@Path("siteId") String siteId, @Path("containerId") String containerId, @Query("starting_from") String startingFrom, @Query("limit") String limit, @Query("reply_limit") String replyLimit, @Query("sorted_by") String sortedBy, @Query("filtered_by") String filteredBy, @Header("X-Request-Signature") String signature);

    /**
     * Lists entries under a single contentId. It takes only starting_from and limit, without the
     * sort and filter options that commentList accepts.
     */
    @GET("{siteId}/{containerId}/content/{contentId}/direct")
    Call<CommentsListResponse> commentReplies(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Query("starting_from") String startingFrom, @Query("limit") String limit, @Header("X-Request-Signature") String signature);

    @GET("{siteId}/{userId}/profile")
    Call<CommentsProfileResponse> commentsProfile(@Path("siteId") String siteId, @Path("userId") String userId);

    /**
     * Returns a raw ResponseBody instead of a parsed model, so the caller must read or close it to
     * release the connection.
     */
    @POST("{siteId}/{containerId}/comments")
    Call<ResponseBody> createComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Body CreateCommentRequest createCommentRequest, @Header("X-Request-Signature") String signature);

    /**
     * Posts to the bare "{siteId}" path that commentContainer reads with GET.
     */
    @POST("{siteId}")
    Call<CreateCommentContainerResponse> createCommentContainer(@Path("siteId") String siteId, @Body CreateCommentContainerRequest createCommentContainerRequest, @Header("X-Request-Signature") String signature);

    /**
     * Uses the same path that replyComment POSTs to, so only the HTTP verb separates deleting from
     * replying. With Call<Void>, Retrofit discards any response body, and success is judged by the
     * status code alone.
     */
    @DELETE("{siteId}/{containerId}/comments/{contentId}")
    Call<Void> deleteComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    /**
     * Under the moderation segment, disable/enable and spam/unspam are all POSTs that differ in
     * their last segment. The like, dislike, flag, pick and top-comment pairs instead undo with
     * DELETE on the same path.
     */
    @POST("{siteId}/{containerId}/moderation/{contentId}/disable")
    Call<Void> disableComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @POST("{siteId}/{containerId}/comments/{contentId}/dislike")
    Call<Void> dislikeComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    /**
     * Reuses CreateCommentRequest as the edit body. Like pin and replies, it sits under the
     * content/ segment rather than comments/.
     */
    @POST("{siteId}/{containerId}/content/{contentId}/edit")
    Call<Void> editComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Body CreateCommentRequest createCommentRequest, @Header("X-Request-Signature") String signature);

    /**
     * Undone by removeEditorPickComment, a DELETE on this same path.
     */
    @POST("{siteId}/{containerId}/comments/{contentId}/pick")
    Call<Void> editorPickComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @POST("{siteId}/{containerId}/moderation/{contentId}/enable")
    Call<Void> enableComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @GET("{siteId}/{containerId}/comments/{contentId}/single")
    Call<CommentResponse> fetchComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    /**
     * Apart from create, edit and reply, this is the only per-comment action that sends a request
     * body.
     */
    @POST("{siteId}/{containerId}/comments/{contentId}/flag")
    Call<Void> flagComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Body FlagCommentRequest flagCommentRequest, @Header("X-Request-Signature") String signature);

    @POST("{siteId}/{containerId}/comments/{contentId}/like")
    Call<Void> likeComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @POST("{siteId}/{containerId}/comments/{contentId}/top-comment")
    Call<Void> makeTopComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    /**
     * Pages by starting_from and limit, and sends no signature header.
     */
    @GET("{siteId}/{containerId}/moderation")
    Call<CommentsListResponse> moderationList(@Path("siteId") String siteId, @Path("containerId") String containerId, @Query("starting_from") String startingFrom, @Query("limit") String limit);

    @POST("{siteId}/{containerId}/content/{contentId}/pin")
    Call<Void> pinComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @DELETE("{siteId}/{containerId}/comments/{contentId}/pick")
    Call<Void> removeEditorPickComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @DELETE("{siteId}/{containerId}/comments/{contentId}/top-comment")
    Call<Void> removeTopComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    /**
     * Returns a raw ResponseBody, which the caller must read or close.
     */
    @POST("{siteId}/{containerId}/comments/{contentId}")
    Call<ResponseBody> replyComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Body ReplyCommentRequest replyCommentRequest, @Header("X-Request-Signature") String signature);

    /**
     * Takes only siteId and containerId and sends no X-Request-Signature header.
     */
    @GET("{siteId}/{containerId}/signature")
    Call<CommentContainerSignatureResponse> signature(@Path("siteId") String siteId, @Path("containerId") String containerId);

    @POST("{siteId}/{containerId}/moderation/{contentId}/spam")
    Call<Void> spamComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    /**
     * The two window sizes, one in days and one in hours, are passed as strings; a null argument
     * leaves that query parameter out.
     */
    @GET("{siteId}/trending")
    Call<TrendingResponse> trendingList(@Path("siteId") String siteId, @Query("content_container_window_days") String contentContainerWindowDays, @Query("limit") String limit, @Query("content_window_hours") String contentWindowHours, @Query("sorted_by") String sortedBy);

    @DELETE("{siteId}/{containerId}/comments/{contentId}/dislike")
    Call<Void> undislikeComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @DELETE("{siteId}/{containerId}/comments/{contentId}/flag")
    Call<Void> unflagComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @DELETE("{siteId}/{containerId}/comments/{contentId}/like")
    Call<Void> unlikeComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @DELETE("{siteId}/{containerId}/content/{contentId}/pin")
    Call<Void> unpinComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    @POST("{siteId}/{containerId}/moderation/{contentId}/unspam")
    Call<Void> unspamComment(@Path("siteId") String siteId, @Path("containerId") String containerId, @Path("contentId") String contentId, @Header("X-Request-Signature") String signature);

    /**
     * Sends the settings body without an X-Request-Signature header, and returns Void, so only the
     * status code reports the outcome.
     */
    @POST("{siteId}/{containerId}/settings")
    Call<Void> updateCommentContainerSettings(@Path("siteId") String siteId, @Path("containerId") String containerId, @Body UpdateCommentContainerSettingsRequest updateCommentContainerSettingsRequest);

    @GET("{siteId}/{userId}/recent")
    Call<CommentsListResponse> userComments(@Path("siteId") String siteId, @Path("userId") String userId, @Query("limit") String limit);
}
