/*
 * Starts the SDK for each test and calls CollectionsService with two accounts: a signed-in one
 * that may create collections, and the device account, which may not.
 */
package com.evsanor.pressreader.android.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JsonRequestHelper through the app's CollectionsService against the stand-in OnlineServices: the base address from
 * get-base-urls, the access token from the Service's auth ticket, the JSON body, and the server's errors.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestHelperTest {

    @Test
    public void signedInReaderCreatesACollectionAndFindsItListed() throws Exception {
        Service ada = ReaderStart.startSdk().getDeviceAuthorizationManager()
                .authorize(null, "pressreader", "ada@reader.test", "s3cret-pass", "Phone");

        // The created collection comes back as a JSON object, and the listing is then searched for
        // its id.
        String id = CollectionsService.createCollection(ada, "Weekend reads", false).blockingGet()
                .getAsJsonObject().get("id").getAsString();

        boolean listed = false;
        for (JsonElement c : CollectionsService.getCollections(ada).blockingGet().getAsJsonArray()) {
            // The |= keeps the flag true once any entry matches both the id and the name.
            listed |= c.getAsJsonObject().get("id").getAsString().equals(id)
                    && c.getAsJsonObject().get("name").getAsString().equals("Weekend reads");
        }
        assertTrue(listed);
    }

    @Test
    public void serverErrorsFailWithItsStatusAndMessage() throws Exception {
        // authorize() with no arguments gives a device account that is not signed in.
        Service device = ReaderStart.startSdk().getDeviceAuthorizationManager().authorize();
        try {
            // blockingGet rethrows the failure wrapped in a RuntimeException, so the JsonException
            // is its cause.
            CollectionsService.createCollection(device, "Mine", false).blockingGet();
            fail("a device account created a collection");
        } catch (RuntimeException e) {
            JsonException cause = (JsonException) e.getCause();
            // Both the HTTP status and the server's message reach the exception.
            assertEquals(403, cause.getResponseCode());
            assertEquals("Sign in required", cause.getMessage());
        }
        // Listing swallows the error: an empty list.
        assertEquals(0, CollectionsService.getCollections(device).blockingGet().getAsJsonArray().size());
    }
}
