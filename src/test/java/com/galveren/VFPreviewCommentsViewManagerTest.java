/*
 * Tests a React Native view manager that hosts an article's comment list in a FrameLayout, by
 * driving it as JS would: the prop setters first, then command "1" carrying the view's id. Both
 * tests then poll the view tree for known comment text and poll the recorded JS events for
 * onHeightChanged and onNewComment. The second test mounts a second list beside the first, so it
 * reads height events per container id rather than just the latest one.
 */
package com.galveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;

/** J13: JS mounts the comments list of an article; it shows the comments, reports its height and the write button. */
public class VFPreviewCommentsViewManagerTest extends CommentsTestSupport.Mounted<VFPreviewCommentsViewManager> {
    /**
     * Each list's container id comes back in its height and new-comment events, so these constants
     * are what tie an event to one list.
     */
    private static final String BRIDGE_CONTAINER = "5b0e3a8c-6f0d-4c1e-b1a2-7d9e4f3c2a11";
    private static final String DERBY_CONTAINER = "9c4d2b1a-3e5f-4a6b-8c7d-1e2f3a4b5c6d";

    public VFPreviewCommentsViewManagerTest() {
        // 101 is the same number the first test sends as the argument of command "1".
        super("VFPreviewCommentsViewManager", 101);
    }

    @Test
    public void createShowsTheCommentsReportsTheHeightAndAsksForANewComment() throws Exception {
        setArticle(view, "comments-1", BRIDGE_CONTAINER, "Harbour bridge reopens after repairs",
                "Traffic returns to the bridge two weeks early.", "news/harbour-bridge-reopens", "bridge");
        manager.setDarkMode(view, false);
        manager.setStyle(view, 1, 800);
        manager.setAuthorIds(view, JavaOnlyArray.of("00000000-0000-4000-8000-000000000063"));
        manager.receiveCommand(view, "1", JavaOnlyArray.of(101));

        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Please keep the discussion on topic.") != null);
        // The height event is awaited only after the comment text is visible.
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.lastEvent(js, "onHeightChanged") != null);
        ReadableMap height = CommentsTestSupport.lastEvent(js, "onHeightChanged");
        assertEquals("comments-1", height.getString("componentId"));
        assertEquals(BRIDGE_CONTAINER, height.getString("containerId"));
        assertTrue(height.getInt("newHeight") > 0);

        // The event is read straight after the click with no wait, so the manager must send
        // onNewComment during performClick itself.
        CommentsTestSupport.findText(view, "Write a comment").performClick();
        ReadableMap newComment = CommentsTestSupport.lastEvent(js, "onNewComment");
        assertNotNull(newComment);
        assertEquals("create", newComment.getString("actionType"));
        assertEquals(BRIDGE_CONTAINER, newComment.getString("containerId"));
    }

    /** JS mounts two comment lists at once (all props first, then both create commands): each shows its own article. */
    @Test
    public void twoListsMountedTogetherEachShowTheirOwnArticle() throws Exception {
        // The second list gets id 103 and is added to the same parent, so both lists are mounted
        // side by side under one screen.
        FrameLayout derby = manager.createViewInstance((ThemedReactContext) view.getContext());
        derby.setId(103);
        ((ViewGroup) view.getParent()).addView(derby);
        // Both lists receive all their props before either one gets its create command, so the
        // manager must keep each list's article apart.
        setArticle(view, "comments-1", BRIDGE_CONTAINER, "Harbour bridge reopens after repairs",
                "Traffic returns to the bridge two weeks early.", "news/harbour-bridge-reopens", "bridge");
        manager.setStyle(view, 1, 800);
        setArticle(derby, "comments-2", DERBY_CONTAINER, "Derby night ends level",
                "A late equaliser settles the local derby.", "sport/derby-night", "derby");
        manager.setStyle(derby, 1, 800);
        manager.receiveCommand(view, "1", JavaOnlyArray.of(101));
        manager.receiveCommand(derby, "1", JavaOnlyArray.of(103));

        // The wait ends as soon as either article's comments show, so a list that shows the wrong
        // article fails the asserts below instead of timing out.
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Please keep the discussion on topic.") != null
                || CommentsTestSupport.findText(view, "What a finish.") != null);
        assertNotNull(CommentsTestSupport.findText(view, "Please keep the discussion on topic."));
        assertNull(CommentsTestSupport.findText(view, "What a finish."));
        // Both lists send onHeightChanged, so a plain lastEvent could return the derby list's
        // event; this filters by container.
        CommentsTestSupport.waitFor(() -> bridgeHeight() != null);
        assertEquals("comments-1", bridgeHeight().getString("componentId"));
    }

    /** JS's props for one list: its ids and its article on therecord.example, with the picture img/[picture].jpg. */
    private void setArticle(FrameLayout list, String componentId, String containerId, String title, String subtitle,
                            String path, String picture) {
        manager.setComponentId(list, componentId);
        manager.setContainerId(list, containerId);
        manager.setArticleTitle(list, title);
        manager.setArticleSubtitle(list, subtitle);
        // The path and picture name are appended to one fixed site, so a picture named "bridge"
        // becomes img/bridge.jpg there.
        manager.setArticleUrl(list, "https://therecord.example/" + path);
        manager.setArticleThumbnailUrl(list, "https://therecord.example/img/" + picture + ".jpg");
    }

    /** The last height event of the bridge article's list, or null. */
    private ReadableMap bridgeHeight() {
        ReadableMap found = null;
        // The event list is locked while it is scanned, because events can be recorded while the
        // test thread reads them.
        synchronized (js.events) {
            for (Object[] event : js.events) {
                // The scan runs to the end, so a later matching event replaces an earlier one and
                // the newest wins.
                if (event[0].equals("onHeightChanged") && BRIDGE_CONTAINER.equals(((ReadableMap) event[1]).getString("containerId"))) {
                    found = (ReadableMap) event[1];
                }
            }
        }
        return found;
    }
}
