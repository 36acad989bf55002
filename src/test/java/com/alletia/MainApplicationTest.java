/*
 * Checks under Robolectric that the app starts as MainApplication with React Native developer
 * support off. It also checks that the app's own React packages create native modules under nine
 * expected names. Packages from React Native itself are left out of the check.
 */
package com.alletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.Bridge;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01: the app process starts and its React Native host hands React Native the app's native modules. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void hostRegistersTheAppModules() throws Exception {
        assertEquals("com.alletia.MainApplication", RuntimeEnvironment.getApplication().getClass().getName());
        ReactNativeHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        // Developer support must be off for this test to pass.
        assertFalse(host.getUseDeveloperSupport());

        Set<String> names = new TreeSet<>();
        Bridge.Context context = new Bridge.Context();
        for (ReactPackage reactPackage : Bridge.appPackages()) {
            // Classes under the com.facebook.react. prefix are skipped, so only the app's own
            // packages create modules here.
            if (!reactPackage.getClass().getName().startsWith("com.facebook.react.")) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    names.add(module.getName());
                }
            }
        }
        // containsAll allows extra modules, and the failure message prints the sorted TreeSet so
        // every module name that was found is shown.
        assertTrue(names.toString(), names.containsAll(Set.of("BloxSDKModule", "InstallReferrerModule",
                "MarfeelModule", "PushNotificationStoreModule", "PressReaderModule", "ReferrerStoreModule",
                "PressReaderEventModule", "VFAuthService", "VFCommentsService")));
    }
}
