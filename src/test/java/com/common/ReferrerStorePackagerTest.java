package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J07: the referrer the app was launched with is handed to JS once. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerStorePackagerTest {

    /**
     * The launch's referrer is handed out once. The first call resolves with it, and later calls
     * resolve with null.
     */
    @Test
    public void referrerOfTheLaunchIsReadOnce() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra(Intent.EXTRA_REFERRER,
                Uri.parse("android-app://com.example.source"));
        // as MainActivity.onCreate records it (React Native's runtime, which MainActivity starts first, can't run here)
        ReferrerStoreModule.Companion.setReferrer(Robolectric.buildActivity(Activity.class, launch).get());
        // The module is taken through ReferrerStorePackager, so the packager's wiring is exercised
        // along with the module.
        ReferrerStoreModule module = Bridge.module(ReferrerStorePackager.class, ReferrerStoreModule.class,
                new Bridge.Context());

        // Each call gets a fresh promise, so the second result can't be the first one read again.
        Bridge.JsPromise first = new Bridge.JsPromise();
        module.getReferrer(first);
        assertEquals("android-app://com.example.source", first.await());
        Bridge.JsPromise second = new Bridge.JsPromise();
        module.getReferrer(second);
        assertNull(second.await());
    }
}
