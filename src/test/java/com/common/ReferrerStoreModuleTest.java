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

/** J07: the referrer the launching activity records is handed to JS once. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerStoreModuleTest {

    @Test
    public void launchReferrerIsReadOnce() throws Exception {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/story-1"))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.google.android.gm"));
        Activity activity = Robolectric.buildActivity(Activity.class, launch).create().get();
        ReferrerStoreModule.Companion.setReferrer(activity);

        ReferrerStoreModule module = Bridge.module(ReferrerStoreModule.class, new Bridge.Context());
        Bridge.JsPromise first = new Bridge.JsPromise();
        module.getReferrer(first);
        assertEquals("android-app://com.google.android.gm", first.await());
        Bridge.JsPromise second = new Bridge.JsPromise();
        module.getReferrer(second);
        assertNull(second.await());
    }
}
