package com.galveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

import android.view.View;

/** J15: JS mounts a reader's feed; it lists the trending articles and reports the one pressed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.facebook.react.bridge"},
        shadows = {CommentsTestSupport.ShadowReactBridge.class, com.common.ShadowArguments.class})
public class VFUserProfileViewManagerTest {
    private static final String BRIDGE_CONTAINER = "5b0e3a8c-6f0d-4c1e-b1a2-7d9e4f3c2a11";
    private Bridge.Context js;
    private VFUserProfileViewManager manager;
    private FrameLayout view;

    @BeforeClass
    public static void server() throws Exception {
        CommentsTestSupport.pointDorvoLiaAtServer();
    }

    @Before
    public void setUp() throws Exception {
        js = new Bridge.Context();
        FrameLayout[] mounted = new FrameLayout[1];
        manager = CommentsTestSupport.mount(js, "VFUserProfileViewManager", 103, mounted);
        view = mounted[0];
    }

    @Test
    public void feedListsTrendingArticlesAndReportsThePressedOne() throws Exception {
        manager.setComponentId(view, "profile-1");
        manager.setContainerId(view, BRIDGE_CONTAINER);
        manager.setUserUUID(view, "00000000-0000-4000-8000-00000000002a");
        manager.setPresentationType(view, "feed");
        manager.setDarkMode(view, false);
        manager.receiveCommand(view, "1", JavaOnlyArray.of(103));

        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Derby night ends level") != null);
        CommentsTestSupport.waitFor(() -> CommentsTestSupport.findText(view, "Ada Reader") != null);
        ((View) CommentsTestSupport.findText(view, "Harbour bridge reopens after repairs").getParent()).performClick();

        ReadableMap pressed = CommentsTestSupport.lastEvent(js, "onTrendingArticlePressed");
        assertNotNull(pressed);
        assertEquals(BRIDGE_CONTAINER, pressed.getString("containerId"));
        assertEquals("https://therecord.example/news/harbour-bridge-reopens", pressed.getMap("metadata").getString("url"));
        assertEquals("profile-1", pressed.getString("componentId"));
    }
}
