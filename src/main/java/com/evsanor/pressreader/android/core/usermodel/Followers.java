/*
 * Builds a profile's follow summary from a JSON element: a flag for whether it is followed, plus
 * two partial collections of simple user profiles, one for followers and one for followed users.
 * parse reads the "Followers" and "Follows" arrays and turns each item into a SimpleUserProfile
 * through parseCollection. empty() gives a value whose two collections both exist and are empty.
 */
package com.evsanor.pressreader.android.core.usermodel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.PartialCollection;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.util.List;

public class Followers {
    public boolean isFollowing;
    public PartialCollection<SimpleUserProfile> followers;
    public PartialCollection<SimpleUserProfile> following;

    public static Followers empty() {
        Followers followers = new Followers();
        followers.isFollowing = false;
        followers.followers = new PartialCollection<>();
        followers.following = new PartialCollection<>();
        return followers;
    }

    /**
     * If the "Followers" or "Follows" array is absent, the matching field stays null, unlike
     * empty(), so callers reading parsed data must handle null collections.
     */
    public static Followers parse(JsonElement element) {
        Followers followers = new Followers();
        followers.isFollowing = JsonHelper.getAsBoolean(element, "IsFollowing");

        JsonArray jsonArray = JsonHelper.getAsJsonArray(element, "Followers");
        if (jsonArray != null) {
            followers.followers = new PartialCollection<>(jsonArray.size());
            parseCollection(jsonArray, followers.followers);
        }

        jsonArray = JsonHelper.getAsJsonArray(element, "Follows");
        if (jsonArray != null) {
            followers.following = new PartialCollection<>(jsonArray.size());
            parseCollection(jsonArray, followers.following);
        }

        return followers;
    }

    /**
     * Appends one profile per JSON item in array order, with no duplicate check; an item that is
     * not a JSON object makes the SimpleUserProfile constructor throw.
     */
    private static void parseCollection(JsonArray items, List<SimpleUserProfile> list) {
        for (JsonElement field : items) {
            list.add(new SimpleUserProfile(field));
        }
    }
}
