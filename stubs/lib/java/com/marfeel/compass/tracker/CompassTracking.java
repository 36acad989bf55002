// Stand-in for Marfeel Compass (com.marfeel.compass), which no registry here serves: the members that
// com.common.MarfeelModule calls. It sends nothing; each call is written to the log under the tag "Compass".
package com.marfeel.compass.tracker;

import android.content.Context;
import android.util.Log;

import com.marfeel.compass.core.model.compass.UserType;

public final class CompassTracking {

    static final String TAG = "Compass";

    public static final Companion Companion = new Companion();

    private static CompassTracking instance;

    private final String accountId;

    private CompassTracking(String accountId) {
        this.accountId = accountId;
    }

    public static final class Companion {
        private Companion() {
        }

        public void initialize(Context context, String accountId, int pageTechnology) {
            instance = new CompassTracking(accountId);
            Log.i(TAG, "initialize account=" + accountId + " pageTechnology=" + pageTechnology);
        }

        /** The tracker; initialize must have been called first. */
        public CompassTracking getInstance() {
            if (instance == null) {
                throw new IllegalStateException("CompassTracking is not initialized");
            }
            return instance;
        }
    }

    public void trackNewPage(String url, String referrer) {
        Log.i(TAG, "trackNewPage account=" + accountId + " url=" + url + " referrer=" + referrer);
    }

    public void setSiteUserId(String siteUserId) {
        Log.i(TAG, "setSiteUserId " + siteUserId);
    }

    public void setUserType(UserType userType) {
        Log.i(TAG, "setUserType " + userType);
    }

    public void trackConversion(String conversion) {
        Log.i(TAG, "trackConversion " + conversion);
    }

    public void setPageVar(String name, String value) {
        Log.i(TAG, "setPageVar " + name + "=" + value);
    }

    public void setSessionVar(String name, String value) {
        Log.i(TAG, "setSessionVar " + name + "=" + value);
    }
}
