package com.galveren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import com.common.Bridge;
import com.dorvolia.src.Constants;
import com.facebook.react.ReactPackage;
import com.dorvolia.src.DorvoLia;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.comments.CommentsStubServer;

/**
 * What the comments tests share: the comments stand-in server (started once), DorvoLia started
 * against it the way MainApplication starts it, a React context that plays JS (records the events
 * the modules emit), and shadows that keep React Native's JNI-backed maps and arrays in Java.
 */
public final class CommentsTestSupport {
    private static CommentsStubServer server;

    private CommentsTestSupport() {
    }

    public static synchronized CommentsStubServer server() throws Exception {
        if (server == null) {
            server = CommentsStubServer.start();
        }
        return server;
    }

    /**
     * Points the SDK's hosts (Constants, its own setting) at the stand-in, so that MainApplication.onCreate starts
     * DorvoLia against it with the app's galveren_site_id and galveren_domain_name. Call from @BeforeClass, which
     * Robolectric runs before it creates the application.
     */
    public static CommentsStubServer pointDorvoLiaAtServer() throws Exception {
        CommentsStubServer stub = server();
        Constants.mainBasePath = stub.mainBasePath();
        Constants.liveCommentsBasePath = stub.liveCommentsBasePath();
        // No stand-in speaks the event feed's websocket: a closed local port makes it fail quietly.
        Constants.eventFeedBasePath = "ws://127.0.0.1:9/eventfeed";
        // static state survives from an earlier test in this sandbox
        DorvoLia.initializedAt = null;
        DorvoLia.context = null;
        return stub;
    }

    /** Runs the main looper (network answers, frames) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The app's own VFPackage, as MainApplication's ReactNativeHost hands it to React Native. */
    public static VFPackage registeredPackage() throws Exception {
        for (ReactPackage reactPackage : Bridge.appPackages()) {
            if (reactPackage instanceof VFPackage) {
                return (VFPackage) reactPackage;
            }
        }
        throw new AssertionError("VFPackage is not registered by the app");
    }

    /** As JS mounts a native view: the manager named so creates it inside a new activity with its React tag. */
    @SuppressWarnings("unchecked")
    public static <M extends ViewManager> M mount(Bridge.Context js, String managerName, int tag, FrameLayout[] view) throws Exception {
        // The managers' frame callback posts itself again on every frame: frames come at a 16 ms pace.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FragmentActivity activity = controller.setup().get();
        js.onHostResume(activity);
        M manager = null;
        for (ViewManager candidate : registeredPackage().createViewManagers(js)) {
            if (candidate.getName().equals(managerName)) {
                manager = (M) candidate;
            }
        }
        // The app's managers make createViewInstance public.
        view[0] = (FrameLayout) manager.getClass().getMethod("createViewInstance", ThemedReactContext.class)
                .invoke(manager, new ThemedReactContext(js, activity));
        view[0].setId(tag);
        activity.setContentView(view[0]);
        return manager;
    }

    /** The body of the last event of that name that the modules emitted to JS, or null. */
    public static ReadableMap lastEvent(Bridge.Context js, String name) {
        for (int i = js.events.size() - 1; i >= 0; i--) {
            if (js.events.get(i)[0].equals(name)) {
                return (ReadableMap) js.events.get(i)[1];
            }
        }
        return null;
    }

    /** The first TextView under root whose text is the given one. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Shadows: React Native's native maps and arrays need its JNI libraries, which can't load here.

    @Implements(className = "com.facebook.react.bridge.ReactBridge")
    public static class ShadowReactBridge {
        @Implementation
        protected static void staticInit() {
        }
    }

    @Implements(className = "com.facebook.react.bridge.WritableNativeMap")
    public static class ShadowWritableNativeMap {
        public final JavaOnlyMap values = new JavaOnlyMap();

        @Implementation
        protected void putString(String key, String value) {
            values.putString(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            values.putInt(key, value);
        }
    }

    @Implements(className = "com.facebook.react.bridge.WritableNativeArray")
    public static class ShadowWritableNativeArray {
        public final List<Object> items = new ArrayList<>();

        @Implementation
        protected void pushMap(ReadableMap map) {
            items.add(map);
        }
    }
}
