package com.evsanor.pressreader.android.view;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

/**
 * ComponentCallbacks2 with empty callbacks, so users override only the ones they need.
 */
public abstract class ComponentCallbacks2Ex implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
