package com.dorvolia.src.model.network.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A site-defined badge shown beside a user's comments.
 */
public class CustomBadge {
    /**
     * The only field read; Gson drops any other badge fields in the JSON.
     */
    @SerializedName("description")
    @Expose
    public String description;
}
