/*
 * Drives the reader module's present and dismiss paths with a context that records emitted events.
 * present runs reader startup, gives the context a resumed activity, calls presentReader, checks
 * that the started intent targets Main, creates that activity and checks that the first event is
 * the opened one. One test then dismisses and destroys Main and expects a forced close event. The
 * other expects dismissAndClean to start MainActivity with CLEAR_TOP.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alletia.MainActivity;
import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.oem.Main;
import com.facebook.react.bridge.ReadableMap;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J02: JS opens the e-edition reader (PressReaderModule.presentReader), which reports itself opened and closed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class PressReaderModuleTest {
    /**
     * JUnit creates a new instance for each test, so the event list starts empty, and present can
     * read the opened event at index 0.
     */
    private final Bridge.Context js = new Bridge.Context();
    private final Application app = RuntimeEnvironment.getApplication();

    /** presentReader as JS calls it from the app's activity; the Main it starts is created. */
    private ActivityController<Main> present(PressReaderModule reader) throws Exception {
        ReaderStart.androidStartup();
        js.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        reader.presentReader();
        // Runs after presentReader and before Main is created from the started intent.
        ReaderStart.pointReaderAtServer();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Main.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started activities, so the test builds Main from the intent
        // itself and takes it only through create.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, started).create();
        // In the first test, this also shows that the earlier presentReader call without an
        // activity emitted nothing.
        assertEquals("onPressReaderEpaperOpened", js.events.get(0)[0]);
        return main;
    }

    @Test
    public void presentReaderStartsMainAndReportsOpenedThenClosed() throws Exception {
        PressReaderModule reader = Bridge.module(PressReaderPackager.class, PressReaderModule.class, js);
        reader.presentReader(); // before JS has a current activity: nothing is started
        assertNull(shadowOf(app).getNextStartedActivity());
        ActivityController<Main> main = present(reader);

        reader.dismissReader();
        main.get().finish();
        main.destroy();
        // Runs queued main-thread work for up to 1 s, so the close event is recorded before the
        // last event is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Object[] closed = js.events.get(js.events.size() - 1);
        assertEquals("onPressReaderEpaperClosed", closed[0]);
        assertTrue(((ReadableMap) closed[1]).getBoolean("isForce"));
    }

    @Test
    public void dismissAndCleanRelaunchesTheAppAboveTheReader() throws Exception {
        PressReaderModule reader = Bridge.module(PressReaderPackager.class, PressReaderModule.class, js);
        present(reader);

        reader.dismissReaderAndCleanActivity();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // Masks the flags to test only the CLEAR_TOP bit, whatever other flags the relaunch
        // carries.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
