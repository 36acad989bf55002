/*
 * Sends only the flagging user's name under user_name; the comment being flagged is not part of
 * this body.
 */
package com.dorvolia.src.model.network.comments.flagComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a flag: who flags.
 */
public class FlagCommentRequest {
    @SerializedName("user_name")
    @Expose
    public String userName;

    public FlagCommentRequest(String userName) {
        this.userName = userName;
    }
}
