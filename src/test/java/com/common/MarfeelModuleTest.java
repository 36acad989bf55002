/*
 * Calls the analytics module's JS methods in sequence, idles the main looper so the work they post
 * runs, and then reads the log lines under the "Compass" tag. The expected list shows which calls
 * reached the tracker, in what order, and how JS's strings were mapped to the tracker's values.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J05: JS's Marfeel calls reach Compass on the UI thread, with JS's user types and player events mapped. */
@RunWith(RobolectricTestRunner.class)
public class MarfeelModuleTest {

    @Test
    public void jsCallsAreMappedAndSentToCompass() throws Exception {
        MarfeelModule marfeel = Bridge.module(MarfeelPackager.class, MarfeelModule.class, new Bridge.Context());

        marfeel.initialize("account-42");
        marfeel.trackNewPage("https://news.example/story-1", "https://news.example/");
        marfeel.setUserType("paid");
        marfeel.setUserType("guest");
        marfeel.registerMultimediaEvent("player-1", "fullscreen", 12.7);
        marfeel.registerMultimediaEvent("player-1", "rewind", 13.0);
        marfeel.initializeMultimediaItem("player-1", "html5", "main", "VIDEO", false, "Flood", "Rain", "t.jpg",
                "v.mp4", "Ann", null, 60.0);
        // The module's calls run on the main thread. Without idling, no log line would exist yet
        // and the list would be empty.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Compass")) {
            calls.add(item.msg);
        }
        // The list must match exactly and in order. "paid" maps to Paid, "guest" to Anonymous, and
        // "fullscreen" at 12.7 is logged as FULL_SCREEN 12. The "rewind" event and
        // initializeMultimediaItem add no line.
        assertEquals(List.of(
                "initialize account=account-42 pageTechnology=4",
                "trackNewPage account=account-42 url=https://news.example/story-1 referrer=https://news.example/",
                "setUserType Paid",
                "setUserType Anonymous",
                "registerEvent player-1 FULL_SCREEN 12"), calls);
    }
}
