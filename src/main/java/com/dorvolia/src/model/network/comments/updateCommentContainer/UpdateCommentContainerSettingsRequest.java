/*
 * Sends all three settings together, each set by the constructor, so a caller that changes one
 * must still pass the other two.
 */
package com.dorvolia.src.model.network.comments.updateCommentContainer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a container settings update.
 */
public class UpdateCommentContainerSettingsRequest {
    @SerializedName("enabled")
    @Expose
    public boolean enabled;

    /**
     * Boxed, so unlike the two flags it may be null.
     */
    @SerializedName("expires_at")
    @Expose
    public Long expiresAt;

    @SerializedName("private_comments")
    @Expose
    public boolean privateComments;

    public UpdateCommentContainerSettingsRequest(boolean enabled, Long expiresAt, boolean privateComments) {
        this.enabled = enabled;
        this.expiresAt = expiresAt;
        this.privateComments = privateComments;
    }
}
