/*
 * Holds one container's comment count as read from JSON by Gson, which fills the two exposed
 * fields by their serialized keys; Lombok adds accessors, equality and a no-argument constructor.
 */
package com.dorvolia.src.model.network.comments.commentContainer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Model class for retrieving comment counts per container
 */
@EqualsAndHashCode
@NoArgsConstructor
@Getter
@Setter
public class CommentContainerCountStatusResponse {

    @SerializedName("commentCount")
    @Expose
    public Integer commentCount;

    @SerializedName("containerId")
    @Expose
    public String containerId;

    @Override
    public String toString() {
        // Prints containerId before commentCount; a field absent from the JSON shows as null.
        return "CommentContainerCountStatusResponse(containerId=" + getContainerId() + ", commentCount="
                + getCommentCount() + ")";
    }
}
