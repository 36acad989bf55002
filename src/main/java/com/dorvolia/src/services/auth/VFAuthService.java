package com.dorvolia.src.services.auth;

import com.dorvolia.src.model.network.authentication.openId.OpenIdLoginResponse;
import com.dorvolia.src.model.network.error.NetworkError;

/**
 * Galveren sign-in of the host's user.
 */
public interface VFAuthService {
    /** Called once by DorvoLia.initialize. */
    void initialize();

    /** Signs in with the host's OpenID Connect token. */
    void openIdLogin(String token, OpenIdLoginCallback callback);
    /**
     * One of these runs per openIdLogin, on the main thread; onSuccess comes only after the
     * session is stored and broadcast.
     */
    interface OpenIdLoginCallback {
        void onSuccess(OpenIdLoginResponse response);
        void onError(NetworkError networkError);
    }

    /** Ends the session on the server and here. */
    void logout();
}
