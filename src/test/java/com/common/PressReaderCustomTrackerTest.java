/*
 * Opens the reader from a resumed activity, then fires two analytics calls on the tracker that the
 * service locator returns. It checks the device events that Bridge.Context recorded as they
 * reached JS. Events are gathered into a map keyed by event name, so a later event with the same
 * name replaces an earlier one.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J03: once JS has opened the reader, the reader's analytics reach JS as device events through PressReaderCustomTracker. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class PressReaderCustomTrackerTest {

    @Test
    public void readerAnalyticsAreEmittedToJs() throws Exception {
        // Reader startup runs first; presentReader and the service locator lookup below follow it.
        ReaderStart.androidStartup();
        Bridge.Context js = new Bridge.Context();
        // Gives the context a current activity; without one presentReader starts nothing.
        js.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        Bridge.module(PressReaderPackager.class, PressReaderModule.class, js).presentReader();

        AnalyticsService analytics = ServiceLocator.getInstance().getAnalyticsTracker();
        analytics.PR_Listen(new Newspaper.NewspaperBuilder().setCid("9f2a").setTitle("Daily News").build());
        analytics.PR_Translate("en", "fr");

        // Each event is the emit call's arguments: the name at index 0 and the payload map at
        // index 1.
        Map<Object, ReadableMap> events = new HashMap<>();
        for (Object[] event : js.events) {
            events.put(event[0], (ReadableMap) event[1]);
        }
        ReadableMap listened = events.get("onPressReaderTrackListenView");
        assertEquals("9f2a", listened.getString("cid"));
        assertEquals("Daily News", listened.getString("title"));
        // The newspaper is built without a date, so the payload has no "date" key at all rather
        // than a null one.
        assertFalse(listened.hasKey("date"));
        assertEquals("fr", events.get("onPressReaderTrackTranslated").getString("languageTo"));
        // PR_Translate's first argument becomes languageFrom and its second languageTo.
        assertEquals("en", events.get("onPressReaderTrackTranslated").getString("languageFrom"));
    }
}
