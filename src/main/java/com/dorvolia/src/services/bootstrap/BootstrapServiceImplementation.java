/*
 * Holds the SDK's remote configuration in one lazily created shared instance and starts the
 * session at launch. initializeConfig enqueues the bootstrap request for DorvoLia.siteDomain and,
 * without waiting, re-fetches the stored user and makes sure a visitor id exists. A response with
 * a body stores the result, logs the settings checks, clears isLoadingConfig and sends a local
 * USER_AUTH_CHANGE broadcast; any other outcome only clears the flag and logs. Callers should wait
 * for isLoadingConfig to turn false before relying on getBootstrapResponse.
 */
package com.dorvolia.src.services.bootstrap;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.network.authentication.UserResponse;
import com.dorvolia.src.model.network.bootstrap.BootstrapResponse;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.services.auth.SessionManager;
import com.dorvolia.src.services.network.clients.MainRestClient;
import com.dorvolia.src.services.network.services.MainApiService;
import com.dorvolia.src.services.users.VFUsersService;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SDK bootstrap and initialization class with the main config settings
 * required for operation of the SDK logic
 */
public class BootstrapServiceImplementation implements BootstrapService {

    private static BootstrapServiceImplementation instance;
    /**
     * Starts true and is cleared once the bootstrap request completes, whether or not a response
     * with a body arrives.
     */
    private boolean isLoadingConfig = true;
    private MainApiService apiService;
    /**
     * Null until a bootstrap response with a body arrives; a failed or bodiless response does not
     * reset it, so any earlier value stays.
     */
    private BootstrapResponse.BootstrapResult bootstrapResponse;

    public static BootstrapServiceImplementation getInstance() {
        if (instance == null) {
            instance = new BootstrapServiceImplementation();
        }
        return instance;
    }

    @Override
    public boolean isLoadingConfig() {
        return isLoadingConfig;
    }

    @Override
    public void initializeConfig() {
        // The API service is rebuilt from the shared rest client on every call, so calling
        // initializeConfig again sends a fresh request.
        apiService = MainRestClient.getInstance().createService(MainApiService.class);
        // enqueue returns at once and the callbacks run later, so the user and visitor-id steps
        // below run before the config is known.
        apiService.bootstrap(DorvoLia.siteDomain, false, true).enqueue(new Callback<BootstrapResponse>() {
            @Override
            public void onResponse(Call<BootstrapResponse> call, Response<BootstrapResponse> response) {
                // A response without a body (for example an HTTP error) leaves the config unset,
                // but loading still finishes.
                if (response.body() != null) {
                    bootstrapResponse = response.body().result;
                    // The checks only log, so the flag is cleared and the broadcast sent whatever
                    // they find.
                    performVersionCheck(bootstrapResponse.settings);
                    isLoadingConfig = false;

                    // Only receivers registered through LocalBroadcastManager for this action
                    // string in the same process get it, and the intent carries no extras.
                    Intent intent = new Intent("USER_AUTH_CHANGE");
                    LocalBroadcastManager.getInstance(DorvoLia.context).sendBroadcast(intent);
                } else {
                    isLoadingConfig = false;
                    DorvoLia.loggingService.log("Bootstrap request returned no body, HTTP status: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<BootstrapResponse> call, Throwable t) {
                isLoadingConfig = false;
                DorvoLia.loggingService.log("Bootstrap request failed: " + t.getMessage());
            }
        });

        // Try to re-authenticate the user
        final SessionManager sessionManager = SessionManager.getInstance();
        String userUUID = sessionManager.getUserUUID();
        // Re-authentication runs only for a non-empty stored id; UUID.fromString throws
        // IllegalArgumentException if the stored text is not a valid UUID.
        if(userUUID != null && !userUUID.isEmpty()) {
            DorvoLia.usersService.getUserInfo(UUID.fromString(userUUID), new VFUsersService.UserInfoCallback() {
                    @Override
                    public void onSuccess(UserResponse response) {
                        if(response != null) {
                            sessionManager.setCurrentUser(response);
                        }
                    }

                    @Override
                    public void onError(NetworkError networkError) {
                        //if 404 log out, if other ignore
                        if(networkError.statusCode != null && networkError.statusCode == 404) {
                            sessionManager.logout();
                        }
                    }
                });
        }

        //Generate visitor id
        if(sessionManager.getVisitorId() == null) {
            // Set only when none is stored, so the id stays the same across later initializeConfig
            // calls.
            sessionManager.setVisitorId(UUID.randomUUID().toString().toLowerCase());
        }
    }

    /**
     * Both checks only write log lines and neither stops the SDK; an sdkEnabled of 0 is reported
     * as disabled, and the version printed comes from minimumiOSSdkVersion.
     */
    private void performVersionCheck(BootstrapResponse.BootstrapResult.BootstrapSettings bootstrapSettings) {
        if (bootstrapSettings.sdkEnabled == 0) {
            DorvoLia.loggingService.log("SDK is not enabled. Reach out to your Galveren Customer Support representative to enable it.");
        }
        if (!bootstrapSettings.isSDKVersionSupported()) {
            DorvoLia.loggingService.log("This SDK version has been deprecated. Please update the SDK to version: " + bootstrapSettings.minimumiOSSdkVersion);
        }
    }

    @Override
    public BootstrapResponse.BootstrapResult getBootstrapResponse() {
        return this.bootstrapResponse;
    }
}
