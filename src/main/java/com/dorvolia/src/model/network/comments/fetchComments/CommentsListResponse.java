package com.dorvolia.src.model.network.comments.fetchComments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvolia.src.model.network.authentication.UserResponse;
import com.dorvolia.src.model.network.comments.CommentResponse;

import java.util.List;
import java.util.Map;

/**
 * A page of comments with their authors keyed by user uuid.
 */
public class CommentsListResponse {
    @SerializedName("contents")
    @Expose
    public List<CommentResponse> contents;

    /**
     * Keyed by user uuid. A comment whose actorUUID has no entry gets null here, which
     * CommentContent replaces with an empty user.
     */
    @SerializedName("users")
    @Expose
    public Map<String, UserResponse> users;

    /** Unix seconds of the last comment of the page, for the next starting_from; null at the end. */
    @SerializedName("next")
    @Expose
    public Long next;
}
