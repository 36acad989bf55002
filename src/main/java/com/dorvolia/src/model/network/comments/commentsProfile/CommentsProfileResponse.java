/*
 * Gson fills the two counts from the JSON; because both are primitive ints, a missing key leaves
 * 0.
 */
package com.dorvolia.src.model.network.comments.commentsProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's comment activity on the site.
 */
public class CommentsProfileResponse {
    @SerializedName("total_comments")
    @Expose
    public int totalComments;

    @SerializedName("total_likes")
    @Expose
    public int totalLikes;
}
