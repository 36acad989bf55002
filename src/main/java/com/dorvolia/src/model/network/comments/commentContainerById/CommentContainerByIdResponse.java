package com.dorvolia.src.model.network.comments.commentContainerById;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A comments container looked up by its external id.
 */
public class CommentContainerByIdResponse {
    @SerializedName("content_container_uuid")
    @Expose
    public String contentContainerUUID;

    @SerializedName("container_id")
    @Expose
    public String containerId;

    @SerializedName("total_visible_content")
    @Expose
    public int totalVisibleContent;

    @SerializedName("settings")
    @Expose
    public CommentContainerSettings settings;

    public static class CommentContainerSettings {
        /** Unix seconds after which no comment can be added; null never expires. */
        @SerializedName("expires_at")
        @Expose
        public Long expiresAt;

        public boolean isExpired() {
            // Seconds are multiplied by 1000 on a long to compare with milliseconds, so 5 becomes
            // 5000. A container whose expiry equals the current instant is not yet expired.
            return expiresAt != null && expiresAt * 1000 < System.currentTimeMillis();
        }
    }
}
