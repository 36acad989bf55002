/*
 * Checks VFCommentsServiceModule's two promise-based calls against the comments server that
 * CommentsTestSupport starts. The native map and array shadows keep the values in Java, so the
 * test reads what the module wrote through Shadow.extract instead of the JNI-backed getters.
 */
package com.galveren;

import static org.junit.Assert.assertEquals;

import com.common.Bridge;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/** J12: JS asks for an article's comment count and for the trending articles. */
@Config(shadows = {CommentsTestSupport.ShadowWritableNativeMap.class, CommentsTestSupport.ShadowWritableNativeArray.class})
public class VFCommentsServiceModuleTest extends CommentsTestSupport.Started {
    // The container the server's comments belong to; it is also expected first among the trending
    // articles.
    private static final String BRIDGE_CONTAINER = "5b0e3a8c-6f0d-4c1e-b1a2-7d9e4f3c2a11";
    private VFCommentsServiceModule module;

    @Before
    public void setUp() throws Exception {
        module = Bridge.module(VFPackage.class, VFCommentsServiceModule.class, new Bridge.Context());
    }

    @Test
    public void commentCountResolvesTheVisibleCommentsOfTheContainerAsText() throws Exception {
        Bridge.JsPromise promise = new Bridge.JsPromise();
        module.commentCount(BRIDGE_CONTAINER, promise);
        CommentsTestSupport.waitFor(promise::isSettled);

        // Three visible comments (one a reply); the deleted one is not counted.
        assertEquals("3", promise.await());
    }

    @Test
    public void trendingCommentsResolveTheMostCommentedArticlesFirst() throws Exception {
        Bridge.JsPromise promise = new Bridge.JsPromise();
        int now = (int) (System.currentTimeMillis() / 1000);
        // The window is the last seven days in epoch seconds (86400 per day), ending now, with at
        // most 10 articles.
        module.getTrendingComments(now - 7 * 86400, now, 10, promise);
        CommentsTestSupport.waitFor(promise::isSettled);

        // await yields a WritableNativeArray. Its shadow holds the maps that were pushed, and each
        // map's shadow holds the putString and putInt values.
        List<Object> items = ((CommentsTestSupport.ShadowWritableNativeArray) Shadow.extract(promise.await())).items;
        ReadableMap first = ((CommentsTestSupport.ShadowWritableNativeMap) Shadow.extract(items.get(0))).values;
        assertEquals(BRIDGE_CONTAINER, first.getString("uuid"));
        assertEquals("Harbour bridge reopens after repairs", first.getString("title"));
        assertEquals("https://therecord.example/news/harbour-bridge-reopens", first.getString("articleUrl"));
        // The same count of 3 that the first test resolves as text, here as an int.
        assertEquals(3, first.getInt("totalVisibleContents"));
    }
}
