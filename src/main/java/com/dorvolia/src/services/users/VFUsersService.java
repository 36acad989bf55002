/*
 * Declares an asynchronous lookup of one user's profile by UUID, with the outcome delivered
 * through UserInfoCallback.
 */
package com.dorvolia.src.services.users;

import com.dorvolia.src.model.network.authentication.UserResponse;
import com.dorvolia.src.model.network.error.NetworkError;

import java.util.UUID;

/**
 * Galveren user profiles.
 */
public interface VFUsersService {
    /** Called once by DorvoLia.initialize. */
    void initialize();

    void getUserInfo(UUID userUUID, UserInfoCallback callback);
    /**
     * onSuccess gets the profile; onError gets a NetworkError describing the failure.
     */
    interface UserInfoCallback {
        void onSuccess(UserResponse response);
        void onError(NetworkError networkError);
    }
}
