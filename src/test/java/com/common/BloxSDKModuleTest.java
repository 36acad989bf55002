/*
 * Exercises the module's access-control check through the same entry point JS calls, against a
 * local server shared by the class. init builds the module through its packager, calls initSDK and
 * polls the server's count of answered rules requests, so checks start only once rules have been
 * served. check wraps one getAccessControlInfo call and blocks on its promise. The tests cover
 * metering for an anonymous reader, a premium story across three user tokens, and a check made
 * after the rules request was refused.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.blox.BloxServer;

/**
 * J04 (JS's paywall check through BloxSDKModule, the first test) and J16 (AccessControl's rules and metering behind it,
 * the others) against the BLOX stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class BloxSDKModuleTest {

    private static BloxServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BloxServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** getAccessControlInfo as JS calls it: asset type in collection, paywall = access, publicationId = asset id. */
    private static WritableMap check(BloxSDKModule blox, String token, String type, String flag, String id,
                                     String paywall, boolean metered) throws Exception {
        // Settles once; awaitMap waits up to 10 s and fails the test if the promise was rejected
        // or never settled.
        Bridge.JsPromise promise = new Bridge.JsPromise();
        // The refresh token is built from the access token, so the anonymous case sends "" and
        // "refresh-". The flag and "local" each go in as one-element arrays.
        blox.getAccessControlInfo(token, "refresh-" + token, JavaOnlyArray.of(flag), JavaOnlyArray.of("local"),
                type, "newsroom", paywall, metered, false, id, promise);
        return promise.awaitMap();
    }

    /** initSDK, then waits until the rules it asked for have arrived. */
    private static BloxSDKModule init(String secret) throws Exception {
        BloxSDKModule blox = Bridge.module(BloxSDKPackager.class, BloxSDKModule.class, new Bridge.Context());
        // Taken before initSDK, so the loop waits for a new answer rather than one counted by an
        // earlier test's init.
        int before = server.answered("access/rules/");
        blox.initSDK(server.domain(), server.apiKey(), secret, "profile-android");
        // Polls at most 100 × 50 ms = 5 s. If no answer comes, it falls through without failing,
        // and the checks run with whatever the module holds.
        for (int i = 0; i < 100 && server.answered("access/rules/") == before; i++) {
            Thread.sleep(50);
        }
        // The server counts a request when it answers, and the module still has to handle that
        // answer. This fixed pause gives it time before the first check.
        Thread.sleep(300);
        return blox;
    }

    @Test
    public void anonymousReaderGetsThreeMeteredArticlesThenTheOffer() throws Exception {
        BloxSDKModule blox = init(server.secret());

        // The meter counts down across distinct stories: story-1 leaves 2, story-3 is the last,
        // and story-4 is refused. A null errorCode means the rules loaded without error.
        WritableMap first = check(blox, "", "article", "", "story-1", "default", false);
        assertTrue(first.getBoolean("accessGranted"));
        assertEquals("You have 2 free articles left.", first.getString("message"));
        assertTrue(first.isNull("errorCode"));
        check(blox, "", "article", "", "story-2", "default", false);
        assertEquals("This is your last free article.",
                check(blox, "", "article", "", "story-3", "default", false).getString("message"));

        WritableMap fourth = check(blox, "", "article", "", "story-4", "default", false);
        assertFalse(fourth.getBoolean("accessGranted"));
        assertTrue(fourth.getString("offerMessage").contains("You have read all your free articles"));
        // A refused check carries both the offer text and a rule message that names the rule that
        // fired.
        assertTrue(fourth.getString("ruleMessage").contains("meter-out"));

        // an article already unlocked by the meter, and one the newsroom made free, stay open
        assertTrue(check(blox, "", "article", "", "story-2", "default", false).getBoolean("accessGranted"));
        // Passing "free" as the paywall value opens the story even though the meter is used up.
        assertTrue(check(blox, "", "article", "", "story-5", "free", false).getBoolean("accessGranted"));
    }

    @Test
    public void premiumStoryNeedsTheSubscription() throws Exception {
        BloxSDKModule blox = init(server.secret());

        // The same premium story is checked with three tokens. The registered user gets the offer,
        // the subscriber gets access, and the unknown token gets an error description.
        WritableMap registered = check(blox, "token-registered", "article", "premium", "story-9", "default", false);
        assertFalse(registered.getBoolean("accessGranted"));
        assertTrue(registered.getString("offerMessage").contains("Subscribe for full access"));

        assertTrue(check(blox, "token-subscriber", "article", "premium", "story-9", "default", false)
                .getBoolean("accessGranted"));

        WritableMap unknown = check(blox, "token-expired", "article", "premium", "story-9", "default", false);
        assertFalse(unknown.getBoolean("accessGranted"));
        assertEquals("Invalid authtoken", unknown.getString("errorDescription"));
    }

    @Test
    public void rulesRefusedForWrongCredentialsLeaveAccessOpenWithTheError() throws Exception {
        // The wrong secret makes the server refuse the rules request with 401. The check then
        // still grants access, even with metered true, and reports errorCode -3 with the status in
        // the description.
        BloxSDKModule blox = init("not-the-secret");

        WritableMap result = check(blox, "", "article", "", "story-1", "default", true);
        assertTrue(result.getBoolean("accessGranted"));
        assertEquals(-3, result.getInt("errorCode"));
        assertTrue(result.getString("errorDescription").contains("401"));
    }
}
