package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alletia.BridgePackage;
import com.evsanor.sdk.analytics.TrackingArticle;
import com.evsanor.sdk.analytics.TrackingIssue;
import com.facebook.react.bridge.ReadableMap;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J03: the reader's issues and articles are emitted to JS as device events by the event module BridgePackage registers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class PressReaderEventModuleTest {

    @Test
    public void issueAndArticleReachJsWithEpochDates() throws Exception {
        Bridge.Context context = new Bridge.Context();
        PressReaderEventModule events = Bridge.module(BridgePackage.class, PressReaderEventModule.class, context);

        Date issued = new Date(1_765_500_000_000L);
        events.sendEventToReactNative("onPressReaderTrackOpenIssueForReading",
                events.trackingIssueToMap(new TrackingIssue("9f2a", "Daily News", "daily-news", issued, "DN")));
        events.sendEventToReactNative("onPressReaderTrackArticleView",
                events.trackingArticleToMap(new TrackingArticle("daily-news", "Flood warning", null)));

        assertEquals("onPressReaderTrackOpenIssueForReading", context.events.get(0)[0]);
        ReadableMap issue = (ReadableMap) context.events.get(0)[1];
        assertEquals("9f2a", issue.getString("cid"));
        assertEquals(1_765_500_000_000.0, issue.getDouble("date"), 0);
        assertEquals("DN", issue.getString("analyticsName"));
        ReadableMap article = (ReadableMap) context.events.get(1)[1];
        assertEquals("Flood warning", article.getString("headline"));
        assertEquals("daily-news", article.getString("slug"));
        assertFalse(article.hasKey("date"));
    }
}
