/*
 * Has the same two fields and JSON keys as CreateCommentRequest, and both are set by the
 * constructor. Nothing in this body names the comment being answered.
 */
package com.dorvolia.src.model.network.comments.replyComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvolia.src.model.network.comments.createComment.CreateCommentMetadata;

/**
 * Body of a reply.
 */
public class ReplyCommentRequest {
    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("metadata")
    @Expose
    public CreateCommentMetadata metadata;

    public ReplyCommentRequest(String content, CreateCommentMetadata metadata) {
        this.content = content;
        this.metadata = metadata;
    }
}
