package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alletia.ReaderStart;
import com.common.Bridge;
import com.common.PressReaderModule;
import com.common.PressReaderPackager;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.oem.fragment.OemGenericSplashScreenFragment;
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The reader's start: presentReader opens Main, whose splash registers the device with the stand-in and then gives way to the start screen. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    /** presentReader as JS calls it, then Main until its splash has closed. */
    private static Main start() throws Exception {
        Bridge.Context js = new Bridge.Context();
        ReaderStart.androidStartup();
        js.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        Bridge.module(PressReaderPackager.class, PressReaderModule.class, js).presentReader();
        ReaderStart.pointReaderAtServer();
        // The permission prompts were answered before: a prompt that the home screen adds to the dialog router in the
        // same main-looper pass as the splash's close is popped in its place, and the splash stays (seen and left).
        ServiceLocator.getInstance().getUserSettings().doNotShowRequestGeofencing();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Main main = Robolectric.buildActivity(Main.class, started).setup().get();
        RouterFragment dialogs = router(main, "dialogRouterFragment");
        for (long end = System.currentTimeMillis() + 60_000; splashShowing(dialogs) && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertFalse("the splash is still showing", splashShowing(dialogs));
        return main;
    }

    private static boolean splashShowing(RouterFragment dialogs) {
        for (Fragment fragment : dialogs.getBackstack()) {
            if (fragment instanceof OemGenericSplashScreenFragment) {
                return true;
            }
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void splashGivesWayToTheHomeScreen() throws Exception {
        Fragment start = router(start(), "routerFragment").getTopBaseFragment();
        assertEquals(OemHomeFragment.class, start.getClass());
        assertTrue(start.isResumed());
    }

    private static RouterFragment router(Main main, String field) throws Exception {
        java.lang.reflect.Field router = Main.class.getDeclaredField(field);
        router.setAccessible(true);
        return (RouterFragment) router.get(main);
    }
}
