/*
 * Holds the timing state shared by every frame type. The setters fill start time, duration and
 * reading duration, and subclasses supply serialize and isValid.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap.model;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public abstract class BaseFrame {

    protected ArrayList<String> mActions;
    /**
     * ReadingMapEntity.addFrame reads this field directly and drops frames shorter than 1000 ms.
     */
    protected long mDuration;
    protected long mReadingDuration;
    protected long mStartTimestamp;
    protected String mStartTime;

    public void setStartTimestamp(long timestamp) {
        mStartTimestamp = timestamp;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setReadingDuration(long duration) {
        mReadingDuration = duration;
    }

    public abstract JsonElement serialize();

    public abstract boolean isValid();
}
