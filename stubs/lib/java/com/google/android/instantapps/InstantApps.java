/*
 * Stand-in for com.google.android.instantapps.InstantApps (Google Play Instant API), which no
 * registry here serves. Only the member the app calls: this build is never run as an instant app.
 */
package com.google.android.instantapps;

import android.content.Context;

public final class InstantApps {

    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return false;
    }
}
