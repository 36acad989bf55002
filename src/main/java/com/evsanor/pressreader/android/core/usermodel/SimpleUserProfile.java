/*
 * Holds a short user profile for lists: id, nickname, photo, location, privacy and follow flags.
 * It is built either directly from an id and photo URL, or from a JSON object whose keys come in
 * PascalCase or camelCase. The key style is chosen by whether "Nickname" is present. When the JSON
 * gives no explicit current-user flag, it compares the account number with the primary service's
 * account.
 */
package com.evsanor.pressreader.android.core.usermodel;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

public class SimpleUserProfile {
    public String profileId;
    public String nickname;
    public String photoUrl;
    public String location;
    public boolean isPrivate;
    public boolean isFollowedByCurrentUser;
    public boolean isCurrentUser;

    /**
     * The nickname falls back to the profile id so there is display text; location and all flags
     * keep their defaults (null and false).
     */
    public SimpleUserProfile(String profileId, String photoUrl) {
        this.profileId = profileId;
        this.nickname = profileId;
        this.photoUrl = photoUrl;
    }

    private SimpleUserProfile() {
    }

    /**
     * The key style is picked once, from "Nickname" alone, and every later key is read in that
     * style. getAsJsonObject throws IllegalStateException when the element is not a JSON object.
     */
    public SimpleUserProfile(JsonElement element) {
        this();

        // The server sends either PascalCase or camelCase keys
        if (element.getAsJsonObject().has("Nickname")) {
            this.isPrivate = JsonHelper.getAsBoolean(element, "IsProfilePrivate");
            this.nickname = JsonHelper.getAsString(element, "Nickname");
            // ProfileId wins over ProfileName; if neither key exists, profileId stays null.
            if (element.getAsJsonObject().has("ProfileId")) {
                this.profileId = JsonHelper.getAsString(element, "ProfileId");
            } else if (element.getAsJsonObject().has("ProfileName")) {
                this.profileId = JsonHelper.getAsString(element, "ProfileName");
            }
            this.photoUrl = JsonHelper.getAsString(element, "PhotoUrl");
            this.location = JsonHelper.getAsString(element, "Location");
            this.isFollowedByCurrentUser = JsonHelper.getAsBoolean(element, "FollowedByCurrentUser");

            // The explicit flag takes priority. Otherwise, for example, AccountNumber 1234 with a
            // primary service account of 1234 gives true. With no primary service or no account
            // number, the flag stays false.
            if (element.getAsJsonObject().has("IsCurrentUser")) {
                this.isCurrentUser = JsonHelper.getAsBoolean(element, "IsCurrentUser");
            } else if (element.getAsJsonObject().has("AccountNumber") && ServiceLocator.getInstance().getServiceManager().getPrimaryService() != null) {
                this.isCurrentUser = JsonHelper.getAsLong(element, "AccountNumber") == ServiceLocator.getInstance().getServiceManager().getPrimaryService().getAccountNumber();
            }
        } else {
            // The camelCase branch mirrors the PascalCase one key for key, including the profileId
            // fallback and the current-user rules.
            this.isPrivate = JsonHelper.getAsBoolean(element, "isProfilePrivate");
            this.nickname = JsonHelper.getAsString(element, "nickname");
            if (element.getAsJsonObject().has("profileId")) {
                this.profileId = JsonHelper.getAsString(element, "profileId");
            } else if (element.getAsJsonObject().has("profileName")) {
                this.profileId = JsonHelper.getAsString(element, "profileName");
            }
            this.photoUrl = JsonHelper.getAsString(element, "photoUrl");
            this.location = JsonHelper.getAsString(element, "location");
            this.isFollowedByCurrentUser = JsonHelper.getAsBoolean(element, "followedByCurrentUser");

            if (element.getAsJsonObject().has("isCurrentUser")) {
                this.isCurrentUser = JsonHelper.getAsBoolean(element, "isCurrentUser");
            } else if (element.getAsJsonObject().has("accountNumber") && ServiceLocator.getInstance().getServiceManager().getPrimaryService() != null) {
                this.isCurrentUser = JsonHelper.getAsLong(element, "accountNumber") == ServiceLocator.getInstance().getServiceManager().getPrimaryService().getAccountNumber();
            }
        }
    }
}
