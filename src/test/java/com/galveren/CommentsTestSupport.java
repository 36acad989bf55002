package com.galveren;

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

import com.alletia.ReaderStart;
import com.common.Bridge;
import com.common.ShadowArguments;
import com.dorvolia.src.Constants;
import com.facebook.react.ReactPackage;
import com.dorvolia.src.DorvoLia;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.comments.CommentsStubServer;

/**
 * What the comments tests share: the comments stand-in server (started once), DorvoLia started
 * against it the way MainApplication starts it, a React context that plays JS (records the events
 * the modules emit), and shadows that keep React Native's JNI-backed maps and arrays in Java.
 */
public final class CommentsTestSupport {
    /**
     * One server for every test that shares these statics. It is started on first use.
     */
    private static CommentsStubServer server;

    private CommentsTestSupport() {
    }

    /**
     * Synchronized so that two first callers start only one server.
     */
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
        // These hosts are read when DorvoLia starts, so they must be set before the application is
        // created.
        Constants.mainBasePath = stub.mainBasePath();
        Constants.liveCommentsBasePath = stub.liveCommentsBasePath();
        // No stand-in speaks the event feed's websocket: a closed local port makes it fail quietly.
        Constants.eventFeedBasePath = "ws://127.0.0.1:9/eventfeed";
        // static state survives from an earlier test in this sandbox
        DorvoLia.initializedAt = null;
        DorvoLia.context = null;
        return stub;
    }

    /** Runs the main looper (network answers, frames) until the condition holds: ReaderStart.await. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ReaderStart.await("the comments", condition);
    }

    /** The app's own VFPackage, as MainApplication's ReactNativeHost hands it to React Native. */
    public static VFPackage registeredPackage() throws Exception {
        // The first VFPackage found is used. If none is registered, this fails with a message
        // instead of returning null.
        for (ReactPackage reactPackage : Bridge.appPackages()) {
            if (reactPackage instanceof VFPackage) {
                return (VFPackage) reactPackage;
            }
        }
        throw new AssertionError("VFPackage is not registered by the app");
    }

    /** A comments test: React Native's bridge kept in Java, DorvoLia pointed at the stand-in before the app starts it. */
    @RunWith(RobolectricTestRunner.class)
    @Config(instrumentedPackages = {"com.facebook.react.bridge"}, shadows = {ShadowReactBridge.class, ShadowArguments.class})
    public abstract static class Started {
        // Runs once per test class, before the application exists, so onCreate already sees the
        // server's hosts.
        @BeforeClass
        public static void server() throws Exception {
            pointDorvoLiaAtServer();
        }
    }

    /** A view manager's test: as JS mounts a native view, the manager named so creates it inside a new activity with its React tag. */
    public abstract static class Mounted<M extends ViewManager> extends Started {
        private final String managerName;
        private final int tag;
        protected Bridge.Context js;
        protected M manager;
        protected FrameLayout view;

        /**
         * tag becomes the view's id. Tests pass the same number to receiveCommand.
         */
        protected Mounted(String managerName, int tag) {
            this.managerName = managerName;
            this.tag = tag;
        }

        @Before
        @SuppressWarnings("unchecked")
        public void mountView() throws Exception {
            js = new Bridge.Context();
            // The managers' frame callback posts itself again on every frame: frames come at a 16 ms pace.
            ShadowChoreographer.setPaused(true);
            // With the choreographer paused, frames run only as looper time advances, so a
            // callback that reposts itself cannot spin inside one step.
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
            // Set before setup() creates the activity, so views made in it resolve AppCompat theme
            // attributes.
            controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            FragmentActivity activity = controller.setup().get();
            // Resuming the host gives the context a current activity before any manager is
            // created.
            js.onHostResume(activity);
            for (ViewManager candidate : registeredPackage().createViewManagers(js)) {
                if (candidate.getName().equals(managerName)) {
                    // The match is cast to M unchecked, so managerName must name a manager of type
                    // M.
                    manager = (M) candidate;
                }
            }
            // The app's managers make createViewInstance public.
            view = (FrameLayout) manager.getClass().getMethod("createViewInstance", ThemedReactContext.class)
                    .invoke(manager, new ThemedReactContext(js, activity));
            // The id is the React tag, which the commands tests send carry as their argument.
            view.setId(tag);
            activity.setContentView(view);
        }
    }

    /** The body of the last event of that name that the modules emitted to JS, or null. */
    public static ReadableMap lastEvent(Bridge.Context js, String name) {
        // Each event is a [name, body] pair, searched newest first. Null means none was emitted,
        // which tests assert directly.
        for (int i = js.events.size() - 1; i >= 0; i--) {
            if (js.events.get(i)[0].equals(name)) {
                return (ReadableMap) js.events.get(i)[1];
            }
        }
        return null;
    }

    /** The first TextView under root whose text is the given one. */
    public static TextView findText(View root, String text) {
        // contentEquals compares the text's characters, so styled text matches too. The search is
        // depth-first, in child order.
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
        /**
         * A no-op, so loading ReactBridge never tries to load its native libraries.
         */
        @Implementation
        protected static void staticInit() {
        }
    }

    @Implements(className = "com.facebook.react.bridge.WritableNativeMap")
    public static class ShadowWritableNativeMap {
        /**
         * Each shadowed map records its puts here, and tests read them through Shadow.extract.
         * Only putString and putInt are recorded.
         */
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
        /**
         * Items are kept in push order, so index 0 is the first the module pushed.
         */
        public final List<Object> items = new ArrayList<>();

        @Implementation
        protected void pushMap(ReadableMap map) {
            items.add(map);
        }
    }
}
