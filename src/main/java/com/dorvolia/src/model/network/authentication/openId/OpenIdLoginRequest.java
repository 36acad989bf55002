package com.dorvolia.src.model.network.authentication.openId;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of {siteDomain}/users/login/openidconnect: the host app's OpenID Connect token.
 */
public class OpenIdLoginRequest {
    /**
     * Sent as the field token. It holds a credential, so keep it out of logs.
     */
    @SerializedName("token")
    @Expose
    public String token;

    public OpenIdLoginRequest(String token) {
        this.token = token;
    }
}
