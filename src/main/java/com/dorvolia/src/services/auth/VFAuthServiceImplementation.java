/*
 * Signs the host's user in by exchanging an OpenID Connect token with the main API, and signs out
 * through it, with SessionManager holding the outcome. On sign-in the server's session id is
 * stored as the auth token along with the refresh token and user, then a local broadcast goes out
 * before the caller is told. Sign-out clears the local session and broadcasts without waiting for
 * the server. Callbacks arrive on the main thread through MainRestClient.
 */
package com.dorvolia.src.services.auth;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvolia.src.Constants;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.network.authentication.logout.LogoutResponse;
import com.dorvolia.src.model.network.authentication.openId.OpenIdLoginRequest;
import com.dorvolia.src.model.network.authentication.openId.OpenIdLoginResponse;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.services.network.clients.MainRestClient;
import com.dorvolia.src.services.network.services.MainApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in through {siteDomain}/users/login/openidconnect and sign-out through
 * {siteDomain}/users/logout; the session lives in SessionManager and every change is broadcast as
 * Constants.NOTIFICATION_USER_AUTH_CHANGE.
 */
public class VFAuthServiceImplementation implements VFAuthService {
    private static VFAuthServiceImplementation instance;
    /**
     * Shared session store, fetched once when this singleton is built.
     */
    private final SessionManager sessionManager = SessionManager.getInstance();

    public static VFAuthServiceImplementation getInstance() {
        if (instance == null) {
            instance = new VFAuthServiceImplementation();
        }
        return instance;
    }

    @Override
    public void initialize() {
        DorvoLia.loggingService.log("Auth initialized, logged in: " + sessionManager.isLoggedIn());
    }

    private MainApiService api() {
        // A new Retrofit service is created for every request rather than kept here.
        return MainRestClient.getInstance().createService(MainApiService.class);
    }

    @Override
    public void openIdLogin(String token, final OpenIdLoginCallback callback) {
        // The token is wrapped in an OpenIdLoginRequest body and sent for the configured site
        // domain.
        api().openIdLogin(DorvoLia.siteDomain, new OpenIdLoginRequest(token), true, true).enqueue(new Callback<OpenIdLoginResponse>() {
            @Override
            public void onResponse(Call<OpenIdLoginResponse> call, Response<OpenIdLoginResponse> response) {
                OpenIdLoginResponse body = response.body();
                // An HTTP error and a 2xx with no body both count as failure, so the session is
                // left as it was and no broadcast goes out.
                if (!response.isSuccessful() || body == null) {
                    callback.onError(NetworkError.fromResponse(response));
                    return;
                }
                // Order matters: the session is stored before the broadcast and the success
                // callback, so receivers and the caller already see isLoggedIn as true. The
                // server's sessionId becomes the auth token.
                sessionManager.login(body.sessionId, body.refreshToken, body.user);
                notifyAuthChange();
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(Call<OpenIdLoginResponse> call, Throwable t) {
                // Transport and conversion failures land here and reach the caller as a
                // NetworkError, like HTTP errors do.
                callback.onError(NetworkError.fromThrowable(t));
            }
        });
    }

    @Override
    public void logout() {
        // When already signed out, nothing is sent and nothing is broadcast, so a second logout
        // has no effect.
        if (!sessionManager.isLoggedIn()) {
            return;
        }
        // Sent while the token is still stored, so the server knows which session ends.
        api().logout(DorvoLia.siteDomain, true, true).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                // The answer is only logged; the local session is cleared whatever its code.
                DorvoLia.loggingService.log("Logout answered " + response.code());
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                DorvoLia.loggingService.log("Logout not sent: " + t.getMessage());
            }
        });
        // Runs right after enqueue, without waiting for the answer, so sign-out completes locally
        // even when the request fails.
        sessionManager.logout();
        notifyAuthChange();
    }

    private void notifyAuthChange() {
        // Sent through LocalBroadcastManager, so only receivers registered inside this app process
        // get it.
        LocalBroadcastManager.getInstance(DorvoLia.context).sendBroadcast(new Intent(Constants.NOTIFICATION_USER_AUTH_CHANGE));
    }
}
