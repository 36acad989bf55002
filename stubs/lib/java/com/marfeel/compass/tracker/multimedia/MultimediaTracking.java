// Stand-in for Marfeel Compass multimedia tracking (com.marfeel.compass), which no registry here serves: the
// members that com.common.MarfeelModule calls. It sends nothing; each call is written to the log under "Compass".
package com.marfeel.compass.tracker.multimedia;

import android.util.Log;

import com.marfeel.compass.core.model.multimedia.Event;
import com.marfeel.compass.core.model.multimedia.MultimediaMetadata;
import com.marfeel.compass.core.model.multimedia.Type;
import com.marfeel.compass.tracker.CompassTracking;

public final class MultimediaTracking {

    public static final Companion Companion = new Companion();

    private static final MultimediaTracking INSTANCE = new MultimediaTracking();

    private MultimediaTracking() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** The tracker; CompassTracking must have been initialized first. */
        public MultimediaTracking getInstance() {
            CompassTracking.Companion.getInstance();
            return INSTANCE;
        }
    }

    public void initializeItem(String playerInstanceId, String playerType, String playerIdentifier, Type type,
                               MultimediaMetadata metadata) {
        Log.i("Compass", "initializeItem " + playerInstanceId + " " + playerType + " " + playerIdentifier + " " + type
                + " " + metadata);
    }

    public void registerEvent(String playerInstanceId, Event event, int eventTime) {
        Log.i("Compass", "registerEvent " + playerInstanceId + " " + event + " " + eventTime);
    }
}
