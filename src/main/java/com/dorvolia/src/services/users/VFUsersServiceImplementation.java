/*
 * Fetches a user's profile over the network from one lazily created instance. getUserInfo builds
 * the API service from MainRestClient and sends DorvoLia.siteDomain, the UUID as a string and two
 * flags set to true. It enqueues the call, so it returns at once and the caller's UserInfoCallback
 * receives the result later.
 */
package com.dorvolia.src.services.users;

import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.network.error.NetworkError;
import com.dorvolia.src.model.network.users.UserInfoResponse;
import com.dorvolia.src.services.network.clients.MainRestClient;
import com.dorvolia.src.services.network.services.MainApiService;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads users from {siteDomain}/users/{userId}.
 */
public class VFUsersServiceImplementation implements VFUsersService {
    private static VFUsersServiceImplementation instance;

    public static VFUsersServiceImplementation getInstance() {
        if (instance == null) {
            instance = new VFUsersServiceImplementation();
        }
        return instance;
    }

    @Override
    public void initialize() {
        DorvoLia.loggingService.log("Users initialized");
    }

    @Override
    public void getUserInfo(UUID userUUID, final UserInfoCallback callback) {
        // A null userUUID throws a NullPointerException here before any request is made, because
        // toString is called on it.
        MainRestClient.getInstance().createService(MainApiService.class)
                .userInfo(DorvoLia.siteDomain, userUUID.toString(), true, true)
                .enqueue(new Callback<UserInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                        // Both a success status and a body are required. A success with an empty
                        // body goes to onError, built from the response just like a failed status.
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onSuccess(response.body().user);
                        } else {
                            callback.onError(NetworkError.fromResponse(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                        // Reached when no response could be used, for example after a network
                        // error; the throwable is wrapped as a NetworkError.
                        callback.onError(NetworkError.fromThrowable(t));
                    }
                });
    }
}
