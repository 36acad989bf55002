package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.BridgeReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReferrerStorePackagerTest {

    @Test
    public void referrerOfTheLaunchIsReadOnce() {
        Intent launch = new Intent(Intent.ACTION_VIEW).putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.example.source"));
        Activity activity = Robolectric.buildActivity(Activity.class, launch).get();
        ReferrerStoreModule.Companion.setReferrer(activity);

        List<NativeModule> modules = new ReferrerStorePackager()
                .createNativeModules(new BridgeReactContext(RuntimeEnvironment.getApplication()));
        ReferrerStoreModule module = (ReferrerStoreModule) modules.get(0);
        assertEquals("ReferrerStoreModule", module.getName());

        Object[] got = new Object[2];
        module.getReferrer(new PromiseImpl(args -> got[0] = args[0], null));
        assertEquals("android-app://com.example.source", got[0]);

        module.getReferrer(new PromiseImpl(args -> got[1] = args[0], null));
        assertNull(got[1]);
    }
}
