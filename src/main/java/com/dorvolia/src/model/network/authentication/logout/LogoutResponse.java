/*
 * Gson fills status from the answer's status key; nothing here checks its value.
 */
package com.dorvolia.src.model.network.authentication.logout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of {siteDomain}/users/logout.
 */
public class LogoutResponse {
    @SerializedName("status")
    @Expose
    public String status;
}
