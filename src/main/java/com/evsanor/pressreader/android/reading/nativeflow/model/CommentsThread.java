/*
 * Holds one article's comment thread as a map of comments keyed by post id (or offline id) in
 * insertion order, plus a flattened list that puts each comment right before its replies,
 * recursively, for positional display. The thread is filled from queued offline post-comment
 * actions, from a server JSON payload, or by taking over another thread's data. addComment and
 * removeComment then edit both structures and a separate counter. Article id, title and issue id
 * are not overwritten by later init calls once set, while votes, counts and the comment
 * collections are replaced.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.reading.nativeflow.offline.OfflineActionsDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.PostCommentAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.trx.OfflineActionDbAdapter;
import com.evsanor.pressreader.android.utils.json.JsonHelper;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import timber.log.Timber;

public class CommentsThread {

    /**
     * Keyed by server post id, or by offline id for comments not yet posted; the LinkedHashMap
     * keeps arrival order, which the flattening relies on.
     */
    private LinkedHashMap<String, Comment> mAllComments;
    /**
     * Pre-order flattening of the tree: a parent first, then each child's whole branch. The
     * positions used by get and findPostPosition index into this list.
     */
    private ArrayList<Comment> mSortedComments;

    private String mArticleId, mArticleTitle, mIssueId;
    private int mLikeItVotes, mHateItVotes, mCurrentArticleVote;
    /**
     * Kept apart from the list size: it is set from the server's PostsCount or from the offline
     * map size, and then moved by add and remove.
     */
    private int mCommentsCount;
    /**
     * Avatar of the current account, taken from its first post seen in the JSON; it stays null if
     * the account has no post there.
     */
    private String mCurrentUserAvatar;

    private Service mService;

    public CommentsThread() {
    }

    /**
     * Builds the thread from locally queued post-comment actions for the article. A reply is
     * attached to its parent only when the parent's action was read earlier from the cursor;
     * otherwise it stays a top-level entry. Returns this for chaining.
     */
    public CommentsThread offlineInit(Service service, Article article) {
        mService = service;
        mSortedComments = new ArrayList<Comment>();
        mAllComments = new LinkedHashMap<String, Comment>();
        mArticleId = article.getBaseLongArticleId();
        mArticleTitle = article.getTitle() != null ? article.getTitle().getText() : "";
        mIssueId = article.getIssue().getId();
        // 4 identifies the offline post-comment actions
        Cursor cursor = OfflineActionDbAdapter.load(service, 4, mArticleId);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PostCommentAction action = (PostCommentAction) OfflineActionsDataProvider.newOfflineActionFromCursor(4, cursor);
                    Comment c = Comment.createLocalComment(service, action);
                    mAllComments.put(String.valueOf(c.getOfflineId()), c);
                    String offlineParentId = String.valueOf(action.getOfflineParentCommentId());
                    // An offline parent id of "0" means the comment has no parent.
                    if (!TextUtils.isEmpty(offlineParentId) && !"0".equals(offlineParentId) && mAllComments.containsKey(offlineParentId)) {
                        mAllComments.get(offlineParentId).addChildComment(c);
                    }
                }
            }
        } finally {
            // Closing happens in finally so the cursor is released even if an action fails to
            // convert; a failure while closing is only logged.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }

        // Here the count is simply the number of queued actions.
        this.mCommentsCount = mAllComments.size();
        mSortedComments = new ArrayList<Comment>(mAllComments.size());
        for (Comment c : mAllComments.values()) {
            // Replies were already added with their parent's branch, so this skip keeps each from
            // appearing twice; map order A, B (a reply to A) gives the list A, B, not A, B, B.
            if (!mSortedComments.contains(c)) {
                fillComments(c);
            }
        }
        return this;
    }

    /**
     * Fills the thread from a server response, either the thread object itself or a wrapper
     * holding it under "comments". Offline comments from offlineInit are dropped because the map
     * is rebuilt.
     */
    public void init(Service service, JsonObject jsonElement) {
        mService = service;
        if (jsonElement.has("comments")) {
            jsonElement = jsonElement.get("comments").getAsJsonObject();
        }

        // Keeps identity values already set by offlineInit or an earlier init; only empty ones are
        // read from the JSON.
        if (Extensions.isNullOrEmpty(mArticleId))
            this.mArticleId = jsonElement.get("ArticleId").getAsString();
        if (Extensions.isNullOrEmpty(mArticleTitle))
            this.mArticleTitle = jsonElement.get("ArticleTitle").getAsString();

        if (Extensions.isNullOrEmpty(mIssueId))
            mIssueId = JsonHelper.get(jsonElement, "IssueId", null);

        this.mLikeItVotes = jsonElement.get("LikeItVotes").getAsInt();
        this.mHateItVotes = jsonElement.get("HateItVotes").getAsInt();
        // A JSON null vote is stored as 0.
        mCurrentArticleVote = jsonElement.get("CurrentArticleVote").isJsonNull() ? 0 : jsonElement.get("CurrentArticleVote").getAsInt();

        // Taken from the payload, so commentCount can differ from getTotalCommentCount when the
        // payload holds fewer posts than this number.
        this.mCommentsCount = jsonElement.get("PostsCount").getAsInt();

        JsonArray posts = jsonElement.get("Posts").getAsJsonArray();
        mAllComments = new LinkedHashMap<String, Comment>(posts.size());

        for (int i = 0; i < posts.size(); i++) {
            JsonObject postElement = posts.get(i).getAsJsonObject();
            try {
                Comment c = new Comment(postElement);
                mAllComments.put(c.getPostId(), c);

                String parentPostId = c.getParentPostId();
                // Same parent rule as offline: the parent must have been read earlier in the
                // array, and "0" means top level.
                if (!TextUtils.isEmpty(parentPostId) && !"0".equals(parentPostId) && mAllComments.containsKey(parentPostId)) {
                    mAllComments.get(parentPostId).addChildComment(c);
                }

                if (mCurrentUserAvatar == null && mService.getAccountNumber() == c.getUserAccountNumber())
                    mCurrentUserAvatar = c.getAvatarUrl();
            } catch (Throwable e) {
                // A post that fails to parse is logged and skipped; the rest of the thread still
                // loads.
                Timber.e(e);
            }

        }


        mSortedComments = new ArrayList<Comment>(mAllComments.size());
        for (Comment comment : mAllComments.values()) {
            if (!mSortedComments.contains(comment)) {
                fillComments(comment);
            }
        }
    }

    /**
     * Passes the cached avatar, so a new local comment shows the user's picture only if one of
     * their posts was in the loaded thread.
     */
    public Comment createLocalComment(Comment parent, String text, ArrayList<CommentAttachment> attachments) {
        return Comment.createLocalComment(mService, mCurrentUserAvatar, parent, text, attachments);
    }

    /**
     * Finds a just-posted comment of the current account by exact text, accepting post times
     * within 300,000 ms of now in either direction; the first match in map order wins, else null.
     */
    public Comment findCommentByText(String text) {
        for (Comment comment : mAllComments.values()) {
            if (mService.getAccountNumber() == comment.getUserAccountNumber()) {
                if (text.equals(comment.getCommentText())) {
                    if (Math.abs(comment.getPostTime() - System.currentTimeMillis()) < 1000 * 60 * 5) {
                        return comment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Takes over another thread's state. The map and list are shared by reference, so later edits
     * through either thread show in both.
     */
    public void init(CommentsThread thread) {
        mService = thread.mService;
        if (Extensions.isNullOrEmpty(mArticleId))
            this.mArticleId = thread.mArticleId;

        if (Extensions.isNullOrEmpty(mArticleTitle))
            this.mArticleTitle = thread.mArticleTitle;
        if (Extensions.isNullOrEmpty(mIssueId))
            mIssueId = thread.mIssueId;
        this.mLikeItVotes = thread.mLikeItVotes;
        this.mHateItVotes = thread.mHateItVotes;
        this.mCurrentArticleVote = thread.mCurrentArticleVote;

        this.mCommentsCount = thread.mCommentsCount;

        mAllComments = thread.mAllComments;
        mSortedComments = thread.mSortedComments;
    }

    /**
     * Depth-first, pre-order: A with replies B and C, where B has reply D, gives A, B, D, C.
     */
    private void fillComments(Comment comment) {
        mSortedComments.add(comment);

        if (comment.hasChildComments()) {
            for (Comment c : comment.getChildren()) {
                fillComments(c);
            }
        }
    }

    /**
     * Removes only this entry, from the list and from the map by its post id; its replies stay
     * listed. The counter drops by one on each call.
     */
    public void removeComment(Comment comment) {
        mSortedComments.remove(comment);
        mAllComments.remove(comment.getPostId());

        mCommentsCount--;
    }

    /**
     * The map key is the post id, or the offline id when the comment has no post id yet.
     */
    public void addComment(Comment comment, Comment parent) {
        String id;
        if (Extensions.isNullOrEmpty(comment.getPostId()))
            id = String.valueOf(comment.getOfflineId());
        else
            id = comment.getPostId();

        if (parent != null) {
            // populate new comment tree
            mAllComments.put(id, comment);

            parent.addChildComment(comment);
            // The whole list is rebuilt so the reply sits inside its parent's branch instead of at
            // the end.
            mSortedComments = new ArrayList<Comment>(mAllComments.size());
            for (Comment c : mAllComments.values()) {
                if (!mSortedComments.contains(c)) {
                    fillComments(c);
                }
            }
        } else {
            // A top-level comment is appended at the end of the list without a rebuild.
            mSortedComments.add(comment);
            mAllComments.put(id, comment);
        }

        mCommentsCount++;
    }

    /**
     * Array order is the current user's vote, the like count, then the hate count; it must hold at
     * least three entries.
     */
    public void updateVotes(int[] voteCount) {
        mCurrentArticleVote = voteCount[0];
        mLikeItVotes = voteCount[1];
        mHateItVotes = voteCount[2];
    }

    /**
     * Counts the comments actually loaded, unlike commentCount.
     */
    public int getTotalCommentCount() {
        return mSortedComments.size();
    }

    public int commentCount() {
        return mCommentsCount;
    }

    public Comment get(int position) {
        // A position at or past the end gives null; a negative one still throws.
        return position < mSortedComments.size() ? mSortedComments.get(position) : null;
    }

    public String getArticleId() {
        return mArticleId;
    }

    public String getArticleTitle() {
        return mArticleTitle;
    }

    public String getIssueId() {
        return mIssueId;
    }

    public int getLikeItVotes() {
        return mLikeItVotes;
    }

    public int getHateItVotes() {
        return mHateItVotes;
    }

    public int getCurrentArticleVote() {
        return mCurrentArticleVote;
    }

    /**
     * Returns the index in flattened order, or -1 for a null id or no match; comments without a
     * post id never match.
     */
    public int findPostPosition(String postId) {
        if (postId != null) {
            for (int i = 0; i < mSortedComments.size(); i++) {
                Comment comment = mSortedComments.get(i);
                if (postId.equals(comment.getPostId())) {
                    return i;
                }
            }

        }
        return -1;
    }

    public Service getService() {
        return mService;
    }

    public void setService(Service service) {
        this.mService = service;

    }

}
