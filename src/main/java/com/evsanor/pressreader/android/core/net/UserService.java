/*
 * Static helpers that send JSON requests to the social and user endpoints through
 * JsonRequestHelper and return RxJava Singles. Follow and unfollow take the target Service from
 * the caller and share one POST path, which parses the follower counts and broadcasts a
 * UserFollowedEvent on RxBus. getUser also takes the Service from the caller, while the other
 * reads look up the primary service from ServiceLocator each time they are called. Most of the
 * reads return the raw JsonElement and leave parsing to the caller.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.events.UserFollowedEvent;
import com.evsanor.pressreader.android.core.usermodel.Followers;
import com.evsanor.pressreader.android.core.usermodel.FullUserProfile;
import com.evsanor.pressreader.android.core.usermodel.SimpleUserProfile;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

public class UserService {

    public static Single<Followers> follow(final Service service, final String userId) {
        return sendSimpleRequest(service, userId, "follow");
    }

    public static Single<Followers> unfollow(final Service service, final String userId) {
        return sendSimpleRequest(service, userId, "unfollow");
    }

    /**
     * The path is built by plain concatenation, so userId "42" with command "follow" becomes
     * social/profiles/42/follow. observeOn switches to the computation scheduler before map, so
     * parsing the "info" member and posting the event both run there. The event is posted only
     * after a successful parse, and it carries the parsed Followers.
     */
    private static Single<Followers> sendSimpleRequest(final Service service, final String userId, final String command) {
        return new JsonRequestHelper(service, "social/profiles/" + userId + "/" + command)
                .post()
                .observeOn(Schedulers.computation())
                .map(jsonElement -> Followers.parse(jsonElement.getAsJsonObject().get("info")))
                .doOnSuccess(followers -> RxBus.getDefault().postEvent(new UserFollowedEvent(userId, followers)));
    }

    /**
     * Returns the settings response unparsed; callers read whatever fields they need from the
     * JsonElement.
     */
    public static Single<JsonElement> userSettings() {
        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        return new JsonRequestHelper(service, "user/settings").get();
    }

    public static Single<JsonElement> getCurrentProfile() {
        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        return new JsonRequestHelper(service, "social/profiles/current").get();
    }

    /**
     * Reads the same full-profile endpoint as getProfile but keeps only the "SocialInfo" object,
     * plus the follow flag read through JsonHelper with the key "UserFollowers.IsFollowing".
     * Unlike sendSimpleRequest there is no observeOn here, so the map runs on whichever thread
     * emits the response.
     */
    public static Single<SimpleUserProfile> getSimpleProfile(String userId) {
        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();

        return new JsonRequestHelper(service, "social/profiles/" + URLEncoder.encode(userId) + "/full").get().map(jsonElement -> {
            SimpleUserProfile profile = new SimpleUserProfile(jsonElement.getAsJsonObject().get("SocialInfo"));
            profile.isFollowedByCurrentUser = JsonHelper.getAsBoolean(jsonElement, "UserFollowers.IsFollowing");

            return profile;
        });

    }

    public static Single<JsonElement> getProfile(String userId) {
        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        return new JsonRequestHelper(service, "social/profiles/" + URLEncoder.encode(userId) + "/full").get();
    }

    /**
     * Uses the caller's Service rather than the primary one, calls the v2 users endpoint, and
     * binds the whole response into a new FullUserProfile.
     */
    public static Single<FullUserProfile> getUser(final Service service, final String userId) {
        return new JsonRequestHelper(service, "v2/users/" + URLEncoder.encode(userId) + "/full")
                .get()
                .map(element -> new FullUserProfile().bindUser(element));
    }

    /**
     * Requests one feed page. direction is always "1", pageToken and lastId are sent as the token
     * and bookmarkId parameters, and pageSize is sent as text, so 20 becomes "20".
     * enablePrVerified is passed unchanged to enablePrVerificationWithKey.
     */
    public static Single<JsonElement> getFeed(String userId, String lastId, boolean enablePrVerified, String pageToken, int pageSize) {
        Service service = ServiceLocator.getInstance().getServiceManager().getPrimaryService();
        return new JsonRequestHelper(service, "social/profiles/" + URLEncoder.encode(userId) + "/feed")
                .appendQueryParameter("direction", "1")
                .appendQueryParameter("token", pageToken)
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("bookmarkId", lastId)
                .enablePrVerificationWithKey(enablePrVerified)
                .get();
    }
}
