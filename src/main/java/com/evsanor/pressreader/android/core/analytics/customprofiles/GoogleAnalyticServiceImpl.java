/*
 * Sends screen-view hits to Google Analytics under a profile's tracker ID. The constructor builds
 * one Tracker from the profile's trackerID and reuses it for every instance pageView call. The
 * static pageView creates a new tracker on each call. Both versions set the URL as the screen name
 * before sending, and both log and swallow any Throwable.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evsanor.pressreader.android.di.ServiceLocator;

import timber.log.Timber;

public final class GoogleAnalyticServiceImpl implements AnalyticProfileService {

    private final Tracker mTracker;

    public GoogleAnalyticServiceImpl(AnalyticProfile config) {
        // The context comes from the ServiceLocator singleton, so that singleton must be set up
        // before any instance is built.
        mTracker = GoogleAnalytics.getInstance(ServiceLocator.getInstance().getContext()).newTracker(config.trackerID);
    }

    public static void pageView(String trackerId, String url) {
        try {
            final Tracker tracker = GoogleAnalytics.getInstance(ServiceLocator.getInstance().getContext()).newTracker(trackerId);
            tracker.setScreenName(url);
            tracker.send(new HitBuilders
                    .ScreenViewBuilder()
                    .build());
        } catch (Throwable e) {
            Timber.e(e);
        }
    }

    @Override
    public void pageView(String url) {
        try {
            // The screen name is set on the shared tracker, so it applies to this hit and stays on
            // later hits until a new one is set.
            if (mTracker != null) {
                mTracker.setScreenName(url);
                final HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
                mTracker.send(builder.build());
            }
        } catch (Throwable e) {
            Timber.e(e);
        }
    }

}
