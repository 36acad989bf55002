package com.alletia;

import android.content.Context;

import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * React Native's native libraries can't load on the test JVM (Robolectric's app has no native library directory), so
 * MainApplication's SoLoader.init puts SoLoader in its own test mode instead. Set for every test in robolectric.properties.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, ExternalSoMapping mapping) {
        // Nothing else of init runs: no library directories are read and the mapping goes unused.
        SoLoader.setInTestMode();
    }
}
