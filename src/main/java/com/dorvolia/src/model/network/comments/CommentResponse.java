/*
 * Gson fills these fields from a comment's JSON. parentUUID links a reply to the comment it
 * answers, and the two enums limit state and the current user's actions to known strings.
 */
package com.dorvolia.src.model.network.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * One comment (or reply) of a container.
 */
public class CommentResponse {
    @SerializedName("content_uuid")
    @Expose
    public String contentUUID;

    @SerializedName("parent_uuid")
    @Expose
    public String parentUUID;

    @SerializedName("actor_uuid")
    @Expose
    public String actorUUID;

    @SerializedName("content")
    @Expose
    public String content;

    /**
     * Gson leaves this null for a state string outside the five values, so readers must handle
     * null too.
     */
    @SerializedName("state")
    @Expose
    public CommentState state;

    /** Unix seconds. */
    @SerializedName("date_created")
    @Expose
    public long dateCreated;

    /**
     * Boxed so a comment without a rating stays null.
     */
    @SerializedName("rating")
    @Expose
    public Integer rating;

    @SerializedName("total_likes")
    @Expose
    public int totalLikes;

    @SerializedName("total_dislikes")
    @Expose
    public int totalDislikes;

    @SerializedName("total_flags")
    @Expose
    public int totalFlags;

    /**
     * CommentContent.canLoadReplies compares this with the replies loaded so far to decide whether
     * more can be fetched.
     */
    @SerializedName("total_replies")
    @Expose
    public int totalReplies;

    @SerializedName("is_pinned")
    @Expose
    public boolean isPinned;

    @SerializedName("is_picked")
    @Expose
    public boolean isPicked;

    @SerializedName("is_edited")
    @Expose
    public boolean isEdited;

    /** What the current user did to this comment. */
    @SerializedName("actions")
    @Expose
    public List<CommentAction> actions = new ArrayList<>();

    public enum CommentState {
        visible,
        awaiting_moderation,
        disabled,
        spam,
        deleted
    }

    public enum CommentAction {
        like,
        dislike
    }
}
