/*
 * Keeps the auth and refresh tokens, the user's uuid and JSON, and a visitor id as strings in one
 * private preferences file, and holds the decoded user in memory. Writes use apply, so they are
 * queued to disk while later reads already see the new values. setCurrentUser and logout keep the
 * cached user and the stored JSON in step, and getCurrentUser fills the cache lazily from the
 * stored JSON.
 */
package com.dorvolia.src.services.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorvolia.src.Constants;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.network.authentication.UserResponse;

/**
 * The signed-in Galveren session (tokens and user) and the visitor id, kept in the SDK's
 * preferences file so they survive a restart.
 */
public class SessionManager {
    /**
     * Keys under which each value is stored as a string; renaming one makes values saved under the
     * old name unreadable.
     */
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_USER_UUID = "user_uuid";
    private static final String KEY_USER = "user";
    private static final String KEY_VISITOR_ID = "visitor_id";

    private static SessionManager instance;
    private final Gson gson = new Gson();
    /**
     * Decoded user held in memory; null means either signed out or not yet read back from
     * preferences.
     */
    private UserResponse currentUser;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** Read when first needed: the interceptor creates this before DorvoLia has a context. */
    private SharedPreferences preferences() {
        return DorvoLia.context.getSharedPreferences(Constants.NEW_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // Signed in means a stored auth token; the context check comes first and short-circuits,
        // so preferences() is not reached without a context.
        return DorvoLia.context != null && getAuthToken() != null;
    }

    public String getAuthToken() {
        return preferences().getString(KEY_AUTH_TOKEN, null);
    }

    public String getRefreshToken() {
        return preferences().getString(KEY_REFRESH_TOKEN, null);
    }

    public String getUserUUID() {
        return preferences().getString(KEY_USER_UUID, null);
    }

    /** Stores a new session: its tokens and user. */
    public void login(String authToken, String refreshToken, UserResponse user) {
        // Both tokens go through one editor, so they are applied together; putString with a null
        // value removes that key.
        preferences().edit()
                .putString(KEY_AUTH_TOKEN, authToken)
                .putString(KEY_REFRESH_TOKEN, refreshToken)
                .apply();
        setCurrentUser(user);
    }

    public void setCurrentUser(UserResponse user) {
        currentUser = user;
        // The uuid and the Gson JSON are written or cleared together, so getUserUUID and
        // getCurrentUser agree after a restart; a null user clears both.
        preferences().edit()
                .putString(KEY_USER_UUID, user != null ? user.uuid : null)
                .putString(KEY_USER, user != null ? gson.toJson(user) : null)
                .apply();
    }

    /** Null when signed out. */
    public UserResponse getCurrentUser() {
        // After a restart the cache is empty, so the JSON saved by setCurrentUser is decoded once
        // and kept; with no saved JSON the result stays null.
        if (currentUser == null) {
            String json = preferences().getString(KEY_USER, null);
            if (json != null) {
                currentUser = gson.fromJson(json, UserResponse.class);
            }
        }
        return currentUser;
    }

    /** Forgets the session; the visitor id stays. */
    public void logout() {
        currentUser = null;
        preferences().edit()
                .remove(KEY_AUTH_TOKEN)
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_USER_UUID)
                .remove(KEY_USER)
                .apply();
    }

    public String getVisitorId() {
        return preferences().getString(KEY_VISITOR_ID, null);
    }

    public void setVisitorId(String visitorId) {
        preferences().edit().putString(KEY_VISITOR_ID, visitorId).apply();
    }
}
