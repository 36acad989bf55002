package com.galveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;

/** J13: JS mounts the comments list of an article; it shows the comments, reports its height and the write button. */
public class VFPreviewCommentsViewManagerTest extends CommentsTestSupport.Mounted<VFPreviewCommentsViewManager> {
    private static final String BRIDGE_CONTAINER = "5b0e3a8c-6f0d-4c1e-b1a2-7d9e4f3c2a11";

    public VFPreviewCommentsViewManagerTest() {
        // 101 is also the argument sent with command "1" below.
        super("VFPreviewCommentsViewManager", 101);
    }

    @Test
    public void createShowsTheCommentsReportsTheHeightAndAsksForANewComment() throws Exception {
        manager.setComponentId(view, "comments-1");
        manager.setContainerId(view, BRIDGE_CONTAINER);
        manager.setArticleTitle(view, "Harbour bridge reopens after repairs");
        manager.setArticleSubtitle(view, "Traffic returns to the bridge two weeks early.");
        manager.setArticleUrl(view, "https://therecord.example/news/harbour-bridge-reopens");
        manager.setArticleThumbnailUrl(view, "https://therecord.example/img/bridge.jpg");
        manager.setDarkMode(view, false);
        manager.setStyle(view, 1, 800);
        manager.setAuthorIds(view, JavaOnlyArray.of("00000000-0000-4000-8000-000000000063"));
        manager.receiveCommand(view, "1", JavaOnlyArray.of(101));

        // This text shows only once the comments have loaded.
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Please keep the discussion on topic.") != null);
        // The height is reported separately, after the list lays out, so it gets its own wait.
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.lastEvent(js, "onHeightChanged") != null);
        ReadableMap height = CommentsTestSupport.lastEvent(js, "onHeightChanged");
        assertEquals("comments-1", height.getString("componentId"));
        assertEquals(BRIDGE_CONTAINER, height.getString("containerId"));
        // Only a positive height is checked, since the exact value depends on layout.
        assertTrue(height.getInt("newHeight") > 0);

        CommentsTestSupport.findText(view, "Write a comment").performClick();
        // Read at once, so the click must emit onNewComment before performClick returns.
        ReadableMap newComment = CommentsTestSupport.lastEvent(js, "onNewComment");
        assertNotNull(newComment);
        assertEquals("create", newComment.getString("actionType"));
        assertEquals(BRIDGE_CONTAINER, newComment.getString("containerId"));
    }
}
