package com.dorvolia.src.adapters.comments;

import com.dorvolia.src.model.local.CommentContent;
import com.dorvolia.src.model.network.authentication.UserResponse;
import com.dorvolia.src.model.network.comments.CommentResponse;

/**
 * What a comment row asks of its list. The boolean actions answer whether the action was started
 * (false: e.g. the user must sign in first), so the row only changes its look when it was.
 */
public interface CommentViewHolderInterface {
    void showOptions(CommentContent content);

    void replyComment(CommentResponse comment);

    void loadReplies(CommentContent content);

    /**
     * False means nothing started, e.g. a sign-in was asked for; the row then keeps its current
     * like state.
     */
    boolean likeComment(CommentContent content);

    boolean unlikeComment(CommentContent content);

    boolean dislikeComment(CommentContent content);

    boolean undislikeComment(CommentContent content);

    boolean followUser(CommentContent content);

    void openProfile(UserResponse user);

    /**
     * url may come without a scheme.
     */
    void openLink(String url);
}
