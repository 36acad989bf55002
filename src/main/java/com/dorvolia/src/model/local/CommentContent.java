/*
 * Wraps a server comment with its author and the comment it answers, so a flat list can draw the
 * thread. The depth is fixed at construction from the parent chain. The children list is filled by
 * callers as replies load, and the setters let callers mark rows as expanded, loading or last.
 * canLoadReplies compares the server's reply count with what has been added so far.
 */
package com.dorvolia.src.model.local;

import com.dorvolia.src.model.network.authentication.UserResponse;
import com.dorvolia.src.model.network.comments.CommentResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment as a row of the threaded list: its author, depth, parent and the replies loaded so far.
 */
public class CommentContent {
    private final CommentResponse comment;
    private final UserResponse user;
    private final CommentContent replyingTo;
    private final int level;
    /**
     * Starts empty and is handed out as is by getChildren, so callers add replies straight into
     * this list, and canLoadReplies counts it.
     */
    private final List<CommentContent> children = new ArrayList<>();
    private boolean author;
    private boolean lastChildren;
    private boolean expanded;
    private boolean loadingChildren;
    private boolean userSubscribedTo;
    private boolean showFollowPrompt;

    public CommentContent(CommentResponse comment, UserResponse user, CommentContent replyingTo) {
        this.comment = comment;
        // A missing author becomes an empty UserResponse, so getUser never returns null.
        this.user = user != null ? user : new UserResponse();
        this.replyingTo = replyingTo;
        // Roots sit at level 0 and each reply one deeper than the comment it answers: a reply to a
        // reply to a root has level 2.
        this.level = replyingTo == null ? 0 : replyingTo.level + 1;
    }

    public CommentResponse getComment() {
        return comment;
    }

    public UserResponse getUser() {
        return user;
    }

    public CommentContent getReplyingTo() {
        return replyingTo;
    }

    public int getLevel() {
        return level;
    }

    public List<CommentContent> getChildren() {
        return children;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public boolean isLastChildren() {
        return lastChildren;
    }

    public void setLastChildren(boolean lastChildren) {
        this.lastChildren = lastChildren;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getLoadingChildren() {
        return loadingChildren;
    }

    public void setLoadingChildren(boolean loadingChildren) {
        this.loadingChildren = loadingChildren;
    }

    public boolean isUserSubscribedTo() {
        return userSubscribedTo;
    }

    public boolean shouldShowFollowPrompt() {
        return showFollowPrompt;
    }

    /** Replies exist on the server that are not loaded yet. */
    public boolean canLoadReplies() {
        // Example: totalReplies 5 with 3 children gives true; with all 5 added, or when the server
        // reports 0, it gives false. Needs comment to be non-null.
        return comment.totalReplies > children.size();
    }
}
