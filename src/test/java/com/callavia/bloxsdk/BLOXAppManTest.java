/*
 * Runs the SDK's AppMan calls end to end against a local server that is started once for the class
 * and closed after it. Answer adapts every listener interface onto one CompletableFuture, so each
 * asynchronous callback can be awaited with a timeout and a refusal arrives as data rather than an
 * exception. One test drives a single device through a fixed order: register a token, subscribe to
 * a topic, swap the token, read the subscription with the new token, fetch the profile, then
 * verify a real and a made-up purchase.
 */
package com.callavia.bloxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callavia.bloxsdk.Constants.BLOXSDK;
import com.callavia.bloxsdk.Listener.AppManNotificationListener;
import com.callavia.bloxsdk.Listener.AppManProfileListener;
import com.callavia.bloxsdk.Listener.AppmanNotificationSubsDataListener;
import com.callavia.bloxsdk.Listener.InAppPurchaseListener;
import com.google.gson.JsonObject;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.blox.BloxServer;

/** J17: BLOX AppMan calls (push token, topics, profile, purchase verification) against the BLOX stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BLOXAppManTest {

    /**
     * Shared by every test in the class; it is set before any test runs and closed once after all
     * of them.
     */
    private static BloxServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BloxServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** A listener's answer: the JSON on success, {"failure": message} on failure. */
    private static final class Answer extends CompletableFuture<JsonObject> implements AppManNotificationListener,
            AppManProfileListener, InAppPurchaseListener, AppmanNotificationSubsDataListener {
        @Override public void onSuccess(JsonObject response) { complete(response); }
        /**
         * The profile overload adds the profile id under "for_profile" to the server's object
         * before completing. This lets a test see that this overload, and not the one-argument
         * one, was the callback used.
         */
        @Override public void onSuccess(String profileId, JsonObject response) {
            response.addProperty("for_profile", profileId);
            complete(response);
        }
        /**
         * Completes normally rather than exceptionally, so await returns on a refusal. Callers
         * tell failure from success by the "failure" key.
         */
        @Override public void onFailure(String message) {
            JsonObject failure = new JsonObject();
            failure.addProperty("failure", message);
            complete(failure);
        }
        /**
         * Throws TimeoutException after 10 s if no callback came. Later calls return the same
         * completed object, which the repeated awaits below rely on.
         */
        JsonObject await() throws Exception { return get(10, TimeUnit.SECONDS); }
    }

    @Test
    public void deviceRegistersSubscribesAndVerifiesAPurchase() throws Exception {
        // Sets the SDK's configuration before any AppMan call. The last argument matches the
        // profile id each call below passes.
        BLOXSDK.Companion.set(server.domain(), server.apiKey(), server.secret(), "profile-android");

        Answer register = new Answer();
        BLOXAppMan.INSTANCE.getAppManNotificationTokenRegister("register", "fcm-1", "profile-android", register);
        assertTrue(register.await().get("success").getAsBoolean());
        Answer subscribe = new Answer();
        BLOXAppMan.INSTANCE.getAppManNotificationSubsOrUnsubs("subscribe", "profile-android", "sports", "fcm-1", subscribe);
        assertTrue(subscribe.await().get("subscribed").getAsBoolean());
        Answer update = new Answer();
        BLOXAppMan.INSTANCE.getAppManNotificationUpdateToken("update", "fcm-1", "fcm-2", "profile-android", update);
        // The answer is not checked. It is awaited only so the token swap to "fcm-2" finishes
        // before the topic read that uses the new token.
        update.await();

        Answer topics = new Answer();
        BLOXAppMan.INSTANCE.getAppManNotificationSubsData("get", "profile-android", "sports", "fcm-2", topics);
        JsonObject sports = topics.await().getAsJsonArray("topics").get(0).getAsJsonObject();
        assertTrue(sports.get("subscribed").getAsBoolean());
        // The subscription-data listener must be called through the profile overload, which is
        // what adds "for_profile".
        assertEquals("profile-android", topics.await().get("for_profile").getAsString());

        Answer profile = new Answer();
        BLOXAppMan.INSTANCE.getAppManProfile("profile-android", 2, "android", profile);
        assertEquals(3, profile.await().getAsJsonArray("items").size());

        Answer verified = new Answer();
        BLOXAppMan.INSTANCE.getVerifyPurchase("verify", "profile-android", "android", "gpa-purchase-token-0001",
                "digital_monthly", "dana@news.example", verified);
        assertEquals(101, verified.await().get("service_id").getAsInt());
        Answer forged = new Answer();
        BLOXAppMan.INSTANCE.getVerifyPurchase("verify", "profile-android", "android", "made-up-token",
                "digital_monthly", "dana@news.example", forged);
        // The made-up token is refused. The failure object holds only the "failure" key, so it has
        // no "success" key either.
        assertEquals("Purchase could not be verified", forged.await().get("failure").getAsString());
        assertFalse(forged.await().has("success"));
    }
}
