package com.galveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableMap;

import com.common.Bridge;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J13: JS mounts the comments list of an article; it shows the comments, reports its height and the write button. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.facebook.react.bridge"},
        shadows = {CommentsTestSupport.ShadowReactBridge.class, com.common.ShadowArguments.class})
public class VFPreviewCommentsViewManagerTest {
    private static final String BRIDGE_CONTAINER = "5b0e3a8c-6f0d-4c1e-b1a2-7d9e4f3c2a11";
    private Bridge.Context js;
    private VFPreviewCommentsViewManager manager;
    private FrameLayout view;

    @BeforeClass
    public static void server() throws Exception {
        CommentsTestSupport.pointDorvoLiaAtServer();
    }

    @Before
    public void setUp() throws Exception {
        js = new Bridge.Context();
        FrameLayout[] mounted = new FrameLayout[1];
        manager = CommentsTestSupport.mount(js, "VFPreviewCommentsViewManager", 101, mounted);
        view = mounted[0];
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

        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Please keep the discussion on topic.") != null);
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.lastEvent(js, "onHeightChanged") != null);
        ReadableMap height = CommentsTestSupport.lastEvent(js, "onHeightChanged");
        assertEquals("comments-1", height.getString("componentId"));
        assertEquals(BRIDGE_CONTAINER, height.getString("containerId"));
        assertTrue(height.getInt("newHeight") > 0);

        CommentsTestSupport.findText(view, "Write a comment").performClick();
        ReadableMap newComment = CommentsTestSupport.lastEvent(js, "onNewComment");
        assertNotNull(newComment);
        assertEquals("create", newComment.getString("actionType"));
        assertEquals(BRIDGE_CONTAINER, newComment.getString("containerId"));
    }
}
