/*
 * Gson writes content and the CreateCommentMetadata as the body under the content and metadata
 * keys. The constructor sets both, and nothing here checks them.
 */
package com.dorvolia.src.model.network.comments.createComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a new or edited comment.
 */
public class CreateCommentRequest {
    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("metadata")
    @Expose
    public CreateCommentMetadata metadata;

    public CreateCommentRequest(String content, CreateCommentMetadata metadata) {
        this.content = content;
        this.metadata = metadata;
    }
}
