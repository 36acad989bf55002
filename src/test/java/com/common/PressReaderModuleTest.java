package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.oem.Main;
import com.facebook.react.bridge.ReadableMap;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J02: JS opens the e-edition reader, which reports itself opened, then closed (forced) once JS dismissed it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class PressReaderModuleTest {

    @Test
    public void presentReaderStartsMainAndReportsOpenedAndClosed() throws Exception {
        ReaderStart.androidStartup();
        Bridge.Context js = new Bridge.Context();
        js.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        PressReaderModule reader = Bridge.module(PressReaderPackager.class, PressReaderModule.class, js);

        reader.presentReader();
        ReaderStart.pointReaderAtServer();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Main.class.getName(), started.getComponent().getClassName());

        ActivityController<Main> main = Robolectric.buildActivity(Main.class, started).create();
        assertEquals("onPressReaderEpaperOpened", js.events.get(0)[0]);

        reader.dismissReader();
        main.get().finish();
        main.destroy();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Object[] closed = js.events.get(js.events.size() - 1);
        assertEquals("onPressReaderEpaperClosed", closed[0]);
        assertTrue(((ReadableMap) closed[1]).getBoolean("isForce"));
    }
}
