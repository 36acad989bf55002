package com.dorvolia.src.model.network.authentication.openId;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvolia.src.model.network.authentication.UserResponse;

/**
 * Answer of the OpenID Connect login: the session tokens and the signed-in user.
 */
public class OpenIdLoginResponse {
    /**
     * Any field may be missing and stay null; check sessionId and user before storing a session.
     */
    @SerializedName("session_id")
    @Expose
    public String sessionId;

    @SerializedName("refresh_token")
    @Expose
    public String refreshToken;

    @SerializedName("user")
    @Expose
    public UserResponse user;
}
