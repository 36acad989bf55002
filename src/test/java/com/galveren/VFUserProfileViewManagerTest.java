/*
 * Mounts the user profile view in feed mode, waits for the trending list and a reader's name to
 * show, then clicks one article's row and checks the event sent to JS. The click goes to the
 * title's parent, the row, rather than to the text itself.
 */
package com.galveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;

import android.view.View;

/** J15: JS mounts a reader's feed; it lists the trending articles and reports the one pressed. */
public class VFUserProfileViewManagerTest extends CommentsTestSupport.Mounted<VFUserProfileViewManager> {
    /**
     * The container expected in the event for the pressed article.
     */
    private static final String BRIDGE_CONTAINER = "5b0e3a8c-6f0d-4c1e-b1a2-7d9e4f3c2a11";

    public VFUserProfileViewManagerTest() {
        super("VFUserProfileViewManager", 103);
    }

    @Test
    public void feedListsTrendingArticlesAndReportsThePressedOne() throws Exception {
        manager.setComponentId(view, "profile-1");
        manager.setContainerId(view, BRIDGE_CONTAINER);
        manager.setUserUUID(view, "00000000-0000-4000-8000-00000000002a");
        manager.setPresentationType(view, "feed");
        manager.setDarkMode(view, false);
        // The command follows every prop and carries the same tag, 103, as the mounted view.
        manager.receiveCommand(view, "1", JavaOnlyArray.of(103));

        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Derby night ends level") != null);
        // Two waits, for an article title and then the reader's name, so both have loaded before
        // the click.
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Ada Reader") != null);
        ((View) CommentsTestSupport.findText(view, "Harbour bridge reopens after repairs").getParent()).performClick();

        ReadableMap pressed = CommentsTestSupport.lastEvent(js, "onTrendingArticlePressed");
        assertNotNull(pressed);
        assertEquals(BRIDGE_CONTAINER, pressed.getString("containerId"));
        assertEquals("https://therecord.example/news/harbour-bridge-reopens", pressed.getMap("metadata").getString("url"));
        // The event echoes the componentId given to setComponentId, which ties it to this view;
        // the URL is nested under metadata.
        assertEquals("profile-1", pressed.getString("componentId"));
    }
}
