/*
 * Client for the article comment endpoints: reading a thread, voting, posting or editing,
 * deleting, reporting, sharing checks and direct links, plus image and video attachment uploads.
 * Most calls go through JsonRequestHelper. Calls that return a thread hand the whole response
 * object to CommentsThread.init together with the same service. Form-encoded calls build their
 * key=value body by hand, while report sends JSON. uploadImage is the one blocking call: it does a
 * multipart upload over HttpURLConnection and returns null on any failure.
 */
package com.evsanor.pressreader.android.core.net;

import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.resources.ResourceUrl;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentAttachment;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentsThread;
import com.evsanor.pressreader.android.reading.nativeflow.videohosting.VideoInfo;
import com.evsanor.pressreader.android.reading.nativeflow.videohosting.VideoResolver;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.utils.json.JsonHelper;
import com.evsanor.pressreader.android.utils.misc.Extensions;
import com.evsanor.pressreader.android.utils.multipart.MultipartUtility;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public class CommentsService {

    /**
     * Endpoint names passed as the url argument of postComment, which appends them after
     * "articlecomments/".
     */
    public static final String POST_COMMENT = "PostComment";
    public static final String EDIT_COMMENT = "EditComment";

    /**
     * Maps the reason index given to report onto the "action" string sent; an index outside 0..4
     * gets null from SparseArray.get.
     */
    private static SparseArray<String> sReportReason = new SparseArray<>();
    static {
        sReportReason.put(0, "Spam");
        sReportReason.put(1, "Unlawful");
        sReportReason.put(2, "Harassment");
        sReportReason.put(3, "Indecent");
        sReportReason.put(4, "Irrelevant");
    }


    public static Single<CommentsThread> getArticleThread(Service service, String articleId) {
        return new JsonRequestHelper(service, "articlecomments/GetArticleThread")
                .appendQueryParameter("articleid", articleId)
                .appendQueryParameter("useContentProxy", String.valueOf(true))
                .get()
                .map(result -> {
                    CommentsThread commentsThread = new CommentsThread();
                    commentsThread.init(service, result.getAsJsonObject());
                    return commentsThread;
                });
    }

    /**
     * direction is sent unchanged as "vote", and articleId is sent under the "postId" key.
     */
    public static Single<JsonElement> voteForPost(Service service, String issueId, String articleId, int direction) {
        return new JsonRequestHelper(service, "articlecomments/VoteForPost")
                .appendQueryParameter("issueId", issueId)
                .appendQueryParameter("postId", articleId)
                .appendQueryParameter("vote", String.valueOf(direction))
                .get();
    }

    public static Single<JsonElement> deletePost(Service service, String issueId, String articleId, String postId) {
        // The ids are inserted without URL encoding, so they must already be form-safe.
        String byteData = String.format(Locale.US,
                "issueId=%s&articleId=%s&postId=%s",
                issueId, articleId, postId);

        return new JsonRequestHelper(service, "articlecomments/DeleteComment")
                .setContentType("application/x-www-form-urlencoded; charset=UTF-8")
                .setRequestBody(byteData)
                .post();
    }

    public static Single<CommentsThread> postComment(Service service, String url, String issueId, Comment parent, String articleId, String title, String text, ArrayList<CommentAttachment> attachments) {
        StringBuilder attachmentsUrl = new StringBuilder();

        // attachments must be non-null. Each entry adds "&fileIds=<artifactId>", so two
        // attachments with ids 11 and 12 give "&fileIds=11&fileIds=12". An empty list yields "",
        // which the other overload skips.
        for (CommentAttachment attachment : attachments) {
            attachmentsUrl.append("&fileIds=").append(attachment.getArtifactId());
        }
        // A null parent comment becomes a null parent id, so no parentPostId is sent.
        return postComment(service, url, issueId, parent == null ? null : parent.getPostId(), articleId, title, text, attachmentsUrl.toString());
    }

    public static Single<CommentsThread> postComment(Service service, String url, String issueId, String parent, String articleId, String title, String text, String attachmentsUrl) {
        // Only title and text are URL-encoded; issueId, articleId, parent and the attachment ids
        // go in as given.
        String byteData = String.format(Locale.US,
                "issueId=%s&articleId=%s&subject=%s&text=%s",
                issueId, articleId, URLEncoder.encode(title), URLEncoder.encode(text));
        if (parent != null) {
            byteData = byteData + "&parentPostId=" + parent;
        }
        if (!Extensions.isNullOrEmpty(attachmentsUrl)) {
            byteData += attachmentsUrl;
        }

        // url selects the endpoint, so POST_COMMENT posts to "articlecomments/PostComment" and
        // EDIT_COMMENT to "articlecomments/EditComment".
        return new JsonRequestHelper(service, "articlecomments/" + url)
                .setRequestBody(byteData)
                .setContentType("application/x-www-form-urlencoded; charset=UTF-8")
                .post()
                .map(result -> {
                    CommentsThread commentThread = new CommentsThread();
                    commentThread.init(service, result.getAsJsonObject());
                    return commentThread;
                });
    }

    /**
     * Runs synchronously on the calling thread. It returns the parsed JSON object only for HTTP
     * 200. Other status codes, and any exception (which is logged), fall through to null. Once
     * created, the multipart helper is closed in finally on every path.
     */
    public static JsonObject uploadImage(Service service, InputStream inputStream, MultipartUtility.UploadListener uploadListener) {
        MultipartUtility multipart = null;
        try {
            // The upload URL is built for the online services resource with the service's online
            // token from AuthService.
            String providerUrl = ResourceUrl.ONLINE_SERVICES.getServiceUrl(service, AuthService.getOnlineToken(service), "Social/UploadCommentImage");
            multipart = new MultipartUtility(new URL(providerUrl), true);
            // The file name is made distinct per call as "photo<current millis>.jpg".
            multipart.addFilePart("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", inputStream, uploadListener);

            HttpURLConnection conn = multipart.getConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return new JsonParser().parse(FileUtil.readStream(conn.getInputStream()).toString()).getAsJsonObject();
            }
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            if (multipart != null) {
                multipart.close();
            }
        }
        return null;
    }

    public static Single<JsonElement> uploadVideo(Service service, String url) {
        VideoInfo videoInfo = VideoResolver.fastResolve(url);
        // Only the video link is URL encoded; the other values go into the form body as given.
        // videoInfo must be non-null, since its fields are read directly.
        String parameters = String.format(Locale.US, "videoUrl=%s&videoId=%s&videoMetaType=%s&previewUrl=%s", URLEncoder.encode(url), videoInfo.id, videoInfo.type, videoInfo.previewUrl);

        // Returns the server response as is; the body was built from VideoResolver's fast result
        // for the link.
        return new JsonRequestHelper(service, "social/addcommentvideo")
                .setContentType("application/x-www-form-urlencoded; charset=UTF-8")
                .setRequestBody(parameters)
                .post();
    }

    /**
     * issueId is sent under the "articleId" key and the author id as its decimal string.
     */
    public static Single<JsonElement> checkAccessForSharing(Service service, String issueId, String commentKey, long userId) {
        return new JsonRequestHelper(service, "sharing/CheckAccessForEmailSharing")
                    .appendQueryParameter("articleId", issueId)
                    .appendQueryParameter("contentType", "article")
                    .appendQueryParameter("commentKey", commentKey)
                    .appendQueryParameter("commentAuthorId", String.valueOf(userId))
                    .appendQueryParameter("useContentProxy", String.valueOf(true))
                    .get();
    }

    public static Completable report(Service service, String articleId, String postId, int reason){
        // Unlike the form-encoded calls, the body is JSON from JsonHelper. Only completion or
        // error is kept, not the response.
        return Completable.fromSingle(new JsonRequestHelper(service, "articlecomments/AbuseReport")
                .setRequestBody(new JsonHelper.JsonBuilder()
                        .add("commentId", postId)
                        .add("articleId", articleId)
                        .add("action", sReportReason.get(reason))
                        .build())
                .post());
    }

    /**
     * Appends postId to the returned "url" with a slash, so a base "U" and post "p1" give "U/p1".
     * A missing or non-string url is logged and yields "" instead of an error. A failed request
     * still errors.
     */
    public static Single<String> commentDirectLink(Service service, String articleId, String postId){
        return new JsonRequestHelper(service, String.format("v1/articles/%s/directlink/", articleId))
                .get()
                .map(jsonElement -> {
                    try {
                        return String.format("%s/%s", jsonElement.getAsJsonObject().get("url").getAsString(), postId);
                    } catch (Exception e) {
                        Timber.e(e);
                        return "";
                    }
                });
    }
}
