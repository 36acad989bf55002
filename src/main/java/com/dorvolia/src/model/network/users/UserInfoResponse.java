/*
 * Wraps one UserResponse under the user key; it stays null if the answer lacks that key.
 */
package com.dorvolia.src.model.network.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvolia.src.model.network.authentication.UserResponse;

/**
 * Answer of {siteDomain}/users/{userId}.
 */
public class UserInfoResponse {
    @SerializedName("user")
    @Expose
    public UserResponse user;
}
