/*
 * Parses an article's social state for the current user from either of two JSON shapes into one
 * read-only holder. parse handles a shape with UserPosts, Bookmarks, Votes and OtherUserPosts
 * arrays and turns any parse exception into a logged null. parseFromMeta handles a meta shape with
 * comments and vote, and assigns the first comment by its author. The nested ArticleBookmarks
 * collects bookmark label names and commented bookmarks, each commented entry becoming a Bookmark
 * with the commenter's profile. Getters return null or false for parts not present.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class SocialInfo {

    private Comment mArticlePost;
    private ArticleBookmarks mArticleBookmarks;
    private boolean mHasVoting;

    private Comment mOtherUserPost;

    private SocialInfo() {

    }

    private SocialInfo(JsonElement socialInfo) {
        JsonObject socialInfoObject = socialInfo.getAsJsonObject();
        JsonElement userPosts = socialInfoObject.get("UserPosts");
        JsonElement bookmarks = socialInfoObject.get("Bookmarks");
        JsonElement votes = socialInfoObject.get("Votes");
        JsonElement otherUserPosts = socialInfoObject.get("OtherUserPosts");

        // The user's own post wins: when one exists, bookmarks, votes and other users' posts are
        // not read at all. Only the first element of each array is kept.
        if (userPosts != null && !userPosts.isJsonNull() && userPosts.getAsJsonArray().size() > 0) {
            mArticlePost = new Comment(userPosts.getAsJsonArray().get(0).getAsJsonObject());
        } else {
            // Bookmarks take precedence over votes, so hasVoting stays false whenever a non-empty
            // Bookmarks array exists.
            if (bookmarks != null && !bookmarks.isJsonNull() && bookmarks.getAsJsonArray().size() > 0) {
                mArticleBookmarks = new ArticleBookmarks(bookmarks);
            } else if (votes != null && !votes.isJsonNull() && votes.getAsJsonArray().size() > 0) {
                mHasVoting = true;
            }

            // Checked independently of bookmarks and votes, so one result can carry both bookmarks
            // and another user's post.
            if (otherUserPosts != null && !otherUserPosts.isJsonNull() && otherUserPosts.getAsJsonArray().size() > 0) {
                mOtherUserPost = new Comment(otherUserPosts.getAsJsonArray().get(0).getAsJsonObject());
            }
        }
    }

    public Comment getArticlePost() {
        return mArticlePost;
    }

    public ArticleBookmarks getArticleBookmarks() {
        return mArticleBookmarks;
    }

    public boolean hasVoting() {
        return mHasVoting;
    }

    public Comment getOtherUserPost() {
        return mOtherUserPost;
    }

    /**
     * Any exception, such as a field of the wrong JSON type, is logged and yields null, so callers
     * must handle a null result.
     */
    public static SocialInfo parse(JsonElement socialInfo) {
        try {
            return new SocialInfo(socialInfo);
        } catch (Exception e) {
            Timber.tag("SocialInfo Parse").e(e);
            return null;
        }
    }

    /**
     * Returns null when there are no comments and vote is absent or zero. A non-empty comments
     * array yields an instance with exactly one of the two post fields set, ignoring votes; a
     * first comment written by currentUserName becomes the article post. Unlike parse, exceptions
     * propagate to the caller.
     */
    public static SocialInfo parseFromMeta(JsonElement socialMeta, String currentUserName) {
        JsonObject socialInfoObject = socialMeta.getAsJsonObject();
        JsonElement comments = socialInfoObject.get("comments");
        JsonElement votes = socialInfoObject.get("vote");

        if (comments != null && !comments.isJsonNull() && comments.getAsJsonArray().size() > 0) {
            SocialInfo socialInfo = new SocialInfo();
            Comment comment = new Comment(comments.getAsJsonArray().get(0).getAsJsonObject());
            if (comment.getAuthor().equals(currentUserName)) {
                socialInfo.mArticlePost = comment;
            } else {
                socialInfo.mOtherUserPost = comment;
            }

            return socialInfo;
        } else if (votes != null && votes.getAsInt() != 0) {
            SocialInfo socialInfo = new SocialInfo();
            socialInfo.mHasVoting = true;
            return socialInfo;
        } else {
            return null;
        }
    }

    /**
     * Inner non-static class, so each instance keeps a reference to the SocialInfo that created
     * it.
     */
    public class ArticleBookmarks{
        private List<Bookmark> mBookmarks;
        private Set<String> mCollections;

        public ArticleBookmarks(JsonElement bookmarksSocialInfo) {
            // The collections exist only for an array argument; a non-array makes getAsJsonArray
            // below throw, which parse turns into null.
            if (bookmarksSocialInfo.isJsonArray()) {
                mBookmarks = new ArrayList<>();
                mCollections = new HashSet<>();
            }

            JsonElement labels;
            // Each element is one bookmark entry; label names from all entries merge into one set,
            // so a label used on several entries appears once.
            for (JsonElement collection : bookmarksSocialInfo.getAsJsonArray()) {
                JsonObject collectionObject = collection.getAsJsonObject();
                labels = collectionObject.get("Labels");

                if (labels != null && labels.isJsonArray()) {
                    for (JsonElement label : labels.getAsJsonArray()) {
                        mCollections.add(label.getAsJsonObject().get("Name").getAsString());
                    }
                }

                // Only entries with a non-null Comment become Bookmark objects, so the list can be
                // shorter than the input, or empty.
                if (!collectionObject.get("Comment").isJsonNull()) {
                    mBookmarks.add(new Bookmark(collectionObject));
                }
            }
        }

        public Bookmark getFirstBookmark() {
            // Null both when no entry had a comment and when the list was never created.
            return hasBookmarks() ? mBookmarks.get(0) : null;
        }

        public boolean hasBookmarks() {
            return mBookmarks != null && mBookmarks.size() > 0;
        }

        public List<Bookmark> getBookmarks() {
            return mBookmarks;
        }

        public Set<String> getCollections() {
            return mCollections;
        }

        public class Bookmark {

            private String mAuthorNickname;
            private String mAuthorPhotoUrl;
            private String mCommentText;

            /**
             * Expects a UserProfile object with Nickname and PhotoUrl strings plus a string
             * Comment; a missing key throws, and that aborts the whole parse.
             */
            Bookmark(JsonObject bookmarkObject) {
                JsonObject profileObject = bookmarkObject.get("UserProfile").getAsJsonObject();

                mAuthorNickname = profileObject.get("Nickname").getAsString();
                mAuthorPhotoUrl = profileObject.get("PhotoUrl").getAsString();
                mCommentText = bookmarkObject.get("Comment").getAsString();
            }

            public String getAuthorNickname() {
                return mAuthorNickname;
            }

            public String getAuthorPhotoUrl() {
                return mAuthorPhotoUrl;
            }

            public String getCommentText() {
                return mCommentText;
            }
        }
    }
}
