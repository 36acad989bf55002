/*
 * Client of the live comments API. Each public method turns its UUID arguments into strings,
 * builds one Retrofit call on a newly created service and passes it to send. send routes a 2xx
 * body to the callback's onSuccess, and any HTTP error or transport failure to onError as a
 * NetworkError. The only state is nextPages, which links consecutive pages of a container's
 * comments. getCommentCount reduces a bulk answer to one number, and getUserComments grows the
 * requested size with the page.
 */
package com.dorvolia.src.services.liveComments;

import com.dorvolia.src.Constants;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFArticleMetadata;
import com.dorvolia.src.model.local.VFSortType;
import com.dorvolia.src.model.local.VFTrendingSortType;
import com.dorvolia.src.model.network.comments.commentContainer.CommentContainerCountStatusResponse;
import com.dorvolia.src.model.network.comments.createComment.CreateCommentMetadata;
import com.dorvolia.src.model.network.comments.createComment.CreateCommentRequest;
import com.dorvolia.src.model.network.comments.flagComment.FlagCommentRequest;
import com.dorvolia.src.model.network.comments.replyComment.ReplyCommentRequest;
import com.dorvolia.src.model.network.comments.updateCommentContainer.UpdateCommentContainerSettingsRequest;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.services.network.clients.MainRestClient;
import com.dorvolia.src.services.network.services.LiveCommentsApiService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The live comments API (Constants.liveCommentsBasePath). Every call is asynchronous and answers
 * on the main thread (Retrofit's Android executor). Container requests go without a
 * X-Request-Signature: that header is only for syndicated containers (containerSignature).
 */
public class VFLiveCommentsServiceImplementation implements VFLiveCommentsService {
    /**
     * Fixed size sent with every replies request; callers of getCommentReplies cannot change it.
     */
    private static final int REPLIES_PAGE_SIZE = 10;
    /**
     * Step by which getUserComments grows its requested size for each page.
     */
    private static final int USER_COMMENTS_PAGE_SIZE = 10;
    private static VFLiveCommentsServiceImplementation instance;
    /** Where page N of a container's comments starts ("containerUUID#N" -> unix seconds), from page N-1's answer. */
    private final Map<String, Long> nextPages = new HashMap<>();

    /**
     * Created on first use; the same instance, and so the same nextPages map, serves every caller.
     */
    public static VFLiveCommentsServiceImplementation getInstance() {
        if (instance == null) {
            instance = new VFLiveCommentsServiceImplementation();
        }
        return instance;
    }

    @Override
    public void initialize() {
        DorvoLia.loggingService.log("Live comments initialized");
    }

    private LiveCommentsApiService api() {
        // Uses the live comments base path instead of the main one while sharing MainRestClient's
        // HTTP client, so the same interceptor adds its headers.
        return MainRestClient.getInstance().createService(Constants.liveCommentsBasePath, LiveCommentsApiService.class);
    }

    private static String s(UUID uuid) {
        // A null UUID is passed on as a null argument instead of throwing.
        return uuid == null ? null : uuid.toString();
    }

    private static CreateCommentMetadata metadata(VFArticleMetadata article) {
        // No article means the request carries no metadata object at all.
        if (article == null) {
            return null;
        }
        // URLs are sent as strings and any null one stays null; the fifth metadata argument is
        // always null here.
        return new CreateCommentMetadata(article.getTitle(), article.getSubtitle(),
                article.getThumbnailUrl() == null ? null : article.getThumbnailUrl().toString(),
                article.getUrl() == null ? null : article.getUrl().toString(), null);
    }

    /** Hands a successful body to onSuccess, anything else to onError as a NetworkError. */
    private static <T> void send(Call<T> call, final Consumer<T> onSuccess, final Consumer<NetworkError> onError) {
        // Callbacks run on the main thread because MainRestClient sets a main-looper callback
        // executor.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Any 2xx counts as success even without a body, so onSuccess can receive null,
                // for example on a 204 answer.
                if (response.isSuccessful()) {
                    onSuccess.accept(response.body());
                } else {
                    // A non-2xx answer is turned into a NetworkError built from the response.
                    onError.accept(NetworkError.fromResponse(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // No usable answer at all, such as a connection, timeout or parsing failure: the
                // Throwable is wrapped instead.
                onError.accept(NetworkError.fromThrowable(t));
            }
        });
    }

    /**
     * One page of top-level comments; page counts from 0 and the next page starts where the
     * previous answer's "next" pointed, so pages are read in order.
     */
    @Override
    public void getComments(UUID siteId, UUID containerId, int page, int pageSize, String userId, VFSortType sort,
                            String hiddenCommentsText, String highlightCommentId, final GetCommentsCallback callback) {
        // Page 0 always starts at the top, and page N looks up the key saved by page N-1's answer.
        // Example: page 0 of container c answers next=1700000000, stored under "c#1"; a later page
        // 1 request sends "1700000000" as its start. If no answer was saved for the page before,
        // the request goes without a start.
        Long startingFrom = page == 0 ? null : nextPages.get(s(containerId) + "#" + page);
        // The page size is sent as a decimal string and the sort as the enum constant's name.
        send(api().commentList(s(siteId), s(containerId), startingFrom == null ? null : String.valueOf(startingFrom),
                        String.valueOf(pageSize), null, sort == null ? null : sort.name(), null, null),
                response -> {
                    // Only a non-null next is stored, so the last page leaves no entry for the
                    // page after it; reading a page again overwrites the entry.
                    if (response != null && response.next != null) {
                        nextPages.put(s(containerId) + "#" + (page + 1), response.next);
                    }
                    callback.onSuccess(response);
                }, callback::onError);
    }

    /** Finds the container of a page by its url; the title is sent by nothing here. */
    @Override
    public void getCommentContainer(UUID siteId, String url, String title, final CommentContainerCallback callback) {
        // The url fills the argument that the UUID overload fills with the container id.
        send(api().commentContainerById(s(siteId), url, null), callback::onSuccess, callback::onError);
    }

    /** The count of one container, by the id the host gives it (the bulk endpoint with one id). */
    @Override
    public void getCommentCount(String containerId, final CommentCountCallback callback) {
        // Uses the SDK's configured site; UUID.fromString throws before any request if
        // DorvoLia.siteUUID is null or not a UUID string.
        getCommentCount(UUID.fromString(DorvoLia.siteUUID), DorvoLia.siteDomain, containerId, callback);
    }

    @Override
    public void getCommentCount(UUID siteId, String domain, String objectId, final CommentCountCallback callback) {
        send(api().bulkCommentContainer(s(siteId), Collections.singletonList(objectId), null),
                responses -> {
                    // Starts at 0, so a null or empty answer, or one without this id, reports
                    // zero.
                    Integer count = 0;
                    if (responses != null) {
                        for (CommentContainerCountStatusResponse response : responses) {
                            // Matches on the host's id; if several entries match, the last one
                            // with a count wins, and a null count is skipped.
                            if (objectId.equals(response.containerId) && response.commentCount != null) {
                                count = response.commentCount;
                            }
                        }
                    }
                    callback.onSuccess(count);
                }, callback::onError);
    }

    @Override
    public void deleteComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final DeleteCommentCallback callback) {
        send(api().deleteComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void likeComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final LikeCommentCallback callback) {
        send(api().likeComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void unlikeComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final UnlikeCommentCallback callback) {
        send(api().unlikeComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void dislikeComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final DislikeCommentCallback callback) {
        send(api().dislikeComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void undislikeComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final UndislikeCommentCallback callback) {
        send(api().undislikeComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void flagComment(UUID siteId, UUID containerId, UUID commentId, String commentType, String userName, final FlagCommentCallback callback) {
        // The flagging user's name travels in the request body.
        send(api().flagComment(s(siteId), s(containerId), s(commentId), new FlagCommentRequest(userName), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void unflagComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final UnflagCommentCallback callback) {
        send(api().unflagComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void spamComment(UUID siteContext, UUID containerId, UUID commentId, String commentType, final SpamCommentCallback callback) {
        send(api().spamComment(s(siteContext), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void unspamComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final UnspamCommentCallback callback) {
        send(api().unspamComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void pinComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final PinCommentCallback callback) {
        send(api().pinComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void unpinComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final UnpinCommentCallback callback) {
        send(api().unpinComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void editorPickComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final EditorPickCommentCallback callback) {
        send(api().editorPickComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void removeEditorPickComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final RemoveEditorPickCommentCallback callback) {
        send(api().removeEditorPickComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void makeTopComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final TopCommentCallback callback) {
        send(api().makeTopComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void removeTopComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final RemoveTopCommentCallback callback) {
        send(api().removeTopComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void disableComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final DisableCommentCallback callback) {
        send(api().disableComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void enableComment(UUID siteId, UUID containerId, UUID commentId, String commentType, final EnableCommentCallback callback) {
        send(api().enableComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void editComment(UUID siteId, UUID containerId, UUID commentId, VFArticleMetadata articleMetaData, String commentText, String commentType, final EditCommentCallback callback) {
        // Edits reuse the create body: the new text plus the article metadata.
        send(api().editComment(s(siteId), s(containerId), s(commentId), new CreateCommentRequest(commentText, metadata(articleMetaData)), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void updateCommentContainerSettings(UUID siteContext, UUID containerId, boolean enabled, Long expiresAt, boolean privateComments, final UpdateCommentContainerSettingsCallback callback) {
        // All three settings travel in one body; expiresAt may be null.
        send(api().updateCommentContainerSettings(s(siteContext), s(containerId), new UpdateCommentContainerSettingsRequest(enabled, expiresAt, privateComments)), callback::onSuccess, callback::onError);
    }

    @Override
    public void getCommentReplies(UUID siteId, UUID containerId, UUID commentId, int page, String userId, String sort, final GetCommentsCallback callback) {
        // Page 0 sends no page value, and any other page is sent as its number with the fixed
        // size. Example: page 2 sends "2" and "10".
        send(api().commentReplies(s(siteId), s(containerId), s(commentId), page == 0 ? null : String.valueOf(page), String.valueOf(REPLIES_PAGE_SIZE), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void getUserComments(UUID siteId, UUID userId, int page, final GetUserCommentsCallback callback) {
        // Sends one cumulative size instead of a page index: page 0 asks for 10 comments and page
        // 2 for 30, so each answer repeats the earlier pages. Pages above about 214 million
        // overflow the int product.
        send(api().userComments(s(siteId), s(userId), String.valueOf((page + 1) * USER_COMMENTS_PAGE_SIZE)), callback::onSuccess, callback::onError);
    }

    @Override
    public void getCommentContainer(UUID siteId, UUID containerId, final CommentContainerCallback callback) {
        send(api().commentContainerById(s(siteId), s(containerId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void getComment(UUID siteId, UUID containerId, UUID commentId, String userId, final GetCommentCallback callback) {
        send(api().fetchComment(s(siteId), s(containerId), s(commentId), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void createComment(UUID siteId, UUID containerId, VFArticleMetadata articleMetaData, String commentText, String commentType, final CreateCommentCallback callback) {
        send(api().createComment(s(siteId), s(containerId), new CreateCommentRequest(commentText, metadata(articleMetaData)), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void replyComment(UUID siteId, UUID containerId, UUID parentCommentId, VFArticleMetadata articleMetaData, String commentText, String commentType, final ReplyCommentCallback callback) {
        send(api().replyComment(s(siteId), s(containerId), s(parentCommentId), new ReplyCommentRequest(commentText, metadata(articleMetaData)), null), callback::onSuccess, callback::onError);
    }

    @Override
    public void containerSignature(UUID siteContext, UUID containerId, final CommentContainerSignatureCallback callback) {
        // Asks for the container's signature and hands the answer on unchanged.
        send(api().signature(s(siteContext), s(containerId)), callback::onSuccess, callback::onError);
    }

    @Override
    public void getBulkCommentCount(UUID siteId, List<String> containerIDs, String userID, final BulkCommentCountCallback callback) {
        // Unlike getCommentCount, the whole list reaches the callback unreduced.
        send(api().bulkCommentContainer(s(siteId), containerIDs, null), callback::onSuccess, callback::onError);
    }

    @Override
    public void getTrendingContent(UUID siteContext, int page, Integer days, int limit, VFTrendingSortType trendingSortType, final TrendingContentCallback callback) {
        // A null days is sent as null, limit as a decimal string, and the sort by its enum name.
        send(api().trendingList(s(siteContext), days == null ? null : String.valueOf(days), String.valueOf(limit), null, trendingSortType == null ? null : trendingSortType.name()), callback::onSuccess, callback::onError);
    }

    @Override
    public void getCommentsProfile(UUID siteId, String userId, final CommentsProfileCallback callback) {
        // userId is passed on as the given string, not parsed as a UUID.
        send(api().commentsProfile(s(siteId), userId), callback::onSuccess, callback::onError);
    }
}
