/*
 * Names each restyleable view of the preview, trending, posting, profile and comment-cell screens;
 * it is passed with the view to VFCustomUIInterface.customizeView so the host knows which view it
 * has.
 */
package com.dorvolia.src.model.local;

/**
 * The views of the SDK's screens that the host may restyle (VFCustomUIInterface).
 */
public enum VFCustomViewType {
    previewBackgroundView,
    trendingVerticalBackground,
    previewPrivacyText,
    previewPoweredBy,
    postButton,
    postBackgroundView,
    profileLogoutText,
    profileBackgroundView,
    /**
     * The commentCell values name parts of one comment row, from author and badges to reply, like
     * and dislike controls.
     */
    commentCellAuthorView,
    commentCellTrustedView,
    commentCellOptionsImage,
    commentCellCustomBadgeView,
    commentCellReplyImage,
    commentCellReplyText,
    commentCellExpandRepliesImage,
    commentCellExpandRepliesLoading,
    commentCellExpandRepliesLabel,
    commentCellDateText,
    commentCellLikeText,
    commentCellLikeImage,
    commentCellDislikeImage,
    commentCellDislikeText,
    commentCellFollowView,
    commentCellUserText,
    commentCellUserAvatar,
    commentCellUserImage,
    commentCellCommentText
}
