/*
 * Adds fixed JSON, platform, user agent and version headers to every outgoing OkHttp request, then
 * adds a bearer Authorization header when the session is logged in and an auth type was given,
 * choosing the refresh token for token-refresh calls and the access token otherwise.
 */
package com.dorvolia.src.services.network;

import com.dorvolia.src.model.local.VFAuthType;
import com.dorvolia.src.services.auth.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SessionRequestInterceptor implements Interceptor {
    /**
     * Read at construction; its login state and tokens are queried again for each request, so a
     * later login or logout applies to the next call.
     */
    private SessionManager sessionManager = SessionManager.getInstance();
    private VFAuthType authType;

    public SessionRequestInterceptor(VFAuthType authType) {
        super();
        this.authType = authType;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Platform", "android");
        requestBuilder.addHeader("User-Agent", "galveren/android");
        requestBuilder.addHeader("Version", String.valueOf(125));

        // A null authType means no Authorization header is added even for a logged-in user, so
        // unauthenticated clients pass null.
        if (this.sessionManager.isLoggedIn() && this.authType != null) {
            // The match is case-insensitive on the whole URL, query included, so any URL
            // containing "refreshusertoken" gets the refresh token regardless of authType.
            if (chain.request().url().toString().toLowerCase().contains("refreshusertoken")) {
                requestBuilder.addHeader("Authorization", "Bearer " + sessionManager.getRefreshToken());
            } else {
                // Only the bearer type adds the access token here; any other auth type sends the
                // request without Authorization.
                if (this.authType == VFAuthType.bearer) {
                    requestBuilder.addHeader("Authorization", "Bearer " + sessionManager.getAuthToken());
                }
            }
        }

        Request request  = requestBuilder.build();
        return chain.proceed(request);

    }
}
