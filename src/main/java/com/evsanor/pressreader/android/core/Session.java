/*
 * Counts started and stopped UI scopes to tell when the app moves to the foreground or background,
 * and records those changes in UserSettings. The lazily created singleton pulls its fields from
 * the service component in its constructor. start and stop adjust a depth counter, and only the
 * step from 0 to 1 and the step from 1 to 0 run the foreground and background handlers.
 */
package com.evsanor.pressreader.android.core;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.di.ServiceLocator;

import javax.inject.Inject;

public class Session {

    /**
     * 300000 ms. A session longer than this is marked as long when the app goes to the background.
     */
    private static final int            FIVE_MINUTES_IN_MILLIS  = 5 * 60 * 1000;

    private static Session sSession;
    @Inject
    AnalyticsService mAnalyticsTracker;
    @Inject
    UserSettings     mSettings;

    private int              mSessionDepth;
    private long             mStartTime;

    private Session() {
        ServiceLocator.getInstance().getServiceComponent().inject(this);
        mSettings.checkCurrentVersionInstalled();
    }

    public static Session get() {

        if (sSession == null) {
            synchronized (Session.class) {
                if (sSession == null) {
                    sSession = new Session();
                }
            }
        }
        return sSession;
    }

    public void stop() {
        if (mSessionDepth > 0) {
            mSessionDepth--;
        }

        // A stop with no matching start leaves the depth at zero and still runs the background
        // handler.
        if (mSessionDepth == 0) {
            onAppBackground();
        }
    }

    /**
     * Nested starts only raise the counter; the foreground work runs only on the first one.
     */
    public void start() {
        mSessionDepth++;
        if (mSessionDepth == 1) {
            onAppForeground();
        }
    }

    private void onAppForeground() {
        mStartTime = System.currentTimeMillis();
        // If this is not the first run and the previous session never moved to the background, a
        // crash is reported. This is checked before appGoesForeground records the new state.
        if (!mSettings.moveFromBackground() && mSettings.isNotAppFirstRun()) {
            mSettings.reportCrash();
        }
        if (!mSettings.isNotAppFirstRun()) {
            mAnalyticsTracker.appFirstOpen();
            mSettings.appDidFirstRun();

        }
        mSettings.appGoesForeground();
    }

    private void onAppBackground() {
        if (!mSettings.hadLongSession() && System.currentTimeMillis() - getStartTime() > FIVE_MINUTES_IN_MILLIS) {
            mSettings.setHadLongSession();
        } 

        mSettings.appGoesBackground();
    }

    public long getStartTime() {
        // With no start recorded, the elapsed time works out to zero.
        return mStartTime == 0 ? System.currentTimeMillis() : mStartTime;
    }
}
