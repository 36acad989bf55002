package com.dorvolia.src.model.local;

/**
 * Actions the SDK's screens report to the host (VFActionsInterface).
 */
public enum VFActionType {
    /**
     * Renaming a constant breaks host code that switches on it.
     */
    writeNewCommentPressed,
    openProfilePressed,
    trendingArticlePressed,
    authPressed,
    closeNewCommentPressed,
    commentPosted,
    replyPosted,
    closeProfilePressed
}
