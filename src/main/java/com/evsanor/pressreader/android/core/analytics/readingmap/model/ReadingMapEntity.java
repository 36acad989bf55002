/*
 * Collects the frames for one reading view and builds their JSON payload. Callers create an entity
 * with createEntity or a create* method and feed frames through addFrame until it reports the
 * batch is full. They then call updateDateBeforePush to stamp the user's time, and serialize. The
 * payload wraps the frame array with the view name, the time fields and the static device, os,
 * application and session objects shared by all entities. clone gives the copy its own queue, so
 * clearing the original leaves the copy's frames in place.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode;
import com.evsanor.pressreader.android.utils.misc.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import timber.log.Timber;

public class ReadingMapEntity implements Cloneable {

    /**
     * Type codes accepted by createEntity and returned by getType; the view string, not the code,
     * decides the payload's "view" value.
     */
    public static final int TYPE_BOOK = 4;
    public static final int TYPE_DOCUMENT = 5;
    public static final int TYPE_SMART_FLOW = 3;
    private static final int TYPE_ARTICLES = 1;
    private static final int TYPE_RADIO = 2;
    private static final int TYPE_PAGES = 0;

    private static final String VIEW_BOOK = "Book";
    private static final String VIEW_DOCUMENT = "Document";

    private static final int RECOMMENDED_FRAME_LIST_SIZE = 30;
    private static final int MIN_FRAME_DURATION_MILLISECONDS = 1000;

    /**
     * Static, so one assignment applies to every entity's payload; unassigned ones are added as
     * null values.
     */
    public static JsonObject deviceJson;
    public static JsonObject osJson;
    public static JsonObject appJson;
    public static JsonObject sessionJson;
    /**
     * Each entity gets its own formatter from getSimpleDateFormat, and clones share their source's
     * instance.
     */
    private final SimpleDateFormat sDateFormat = getSimpleDateFormat();

    private ConcurrentLinkedQueue<BaseFrame> mFrames;
    protected final String mView;
    protected final int mType;
    private String mUserTimeOffset;
    private String mUserCurrentTime;

    private ReadingMapEntity(String view, int type) {
        mView = view;
        mType = type;
        mFrames = new ConcurrentLinkedQueue<>();
    }

    public ConcurrentLinkedQueue<BaseFrame> getFrames() {
        return mFrames;
    }

    public void clearFrames() {
        mFrames.clear();
    }

    /**
     * Frames shorter than 1000 ms are dropped. The return value reports whether the queue holds 30
     * or more frames, whether or not this frame was kept. With 29 queued, a 1200 ms frame brings
     * it to 30 and returns true, while an 800 ms frame is discarded and returns false.
     */
    public boolean addFrame(BaseFrame baseFrame) {
        if (baseFrame.mDuration >= MIN_FRAME_DURATION_MILLISECONDS) {
            mFrames.add(baseFrame);
        }
        return mFrames.size() >= RECOMMENDED_FRAME_LIST_SIZE;
    }

    /**
     * Returns only the bare frame array, without the envelope that serialize adds.
     */
    public String serializeFrames() {
        JsonArray array = new JsonArray();
        for (BaseFrame f : mFrames) {
            array.add(f.serialize());
        }

        return array.toString();
    }

    public String serialize() {
        JsonArray array = new JsonArray();
        for (BaseFrame f : mFrames) {
            array.add(f.serialize());
        }

        return serialize(array);
    }

    /**
     * Each string is parsed as one JSON element of the frames array; malformed text makes the
     * parser throw.
     */
    public String serialize(List<String> frames) {
        JsonArray array = new JsonArray();

        for (String frame : frames) {
            array.add(new JsonParser().parse(frame));
        }

        return serialize(array);
    }

    public String serialize(JsonElement array) {
        JsonObject result = new JsonObject();
        // Both time fields stay null until updateDateBeforePush has run.
        result.addProperty("userCurrentTime", mUserCurrentTime);
        result.addProperty("userTimeOffset", mUserTimeOffset);
        result.addProperty("view", mView);

        // The Book view names its array "events"; every other view uses "frames".
        if (mView.equals(VIEW_BOOK)) {
            result.add("events", array);
        } else {
            result.add("frames", array);
        }

        result.add("device", deviceJson);
        result.add("os", osJson);
        result.add("application", appJson);
        result.add("session", sessionJson);

        return result.toString();
    }

    public int getType() {
        return mType;
    }

    public void updateDateBeforePush() {
        // Sent as the negated TimeUtils value, so -120 becomes "120".
        mUserTimeOffset = String.valueOf(-TimeUtils.getTimezoneOffset());
        // The 'T' and 'Z' in the pattern are quoted literals, not time-zone conversions.
        mUserCurrentTime = sDateFormat.format(System.currentTimeMillis());
    }

    /**
     * Codes 0 to 5 map to views, and any other code throws. Code 3 (smart flow) yields a plain
     * Articles entity whose getType() returns 1, not 3.
     */
    public static ReadingMapEntity createEntity(int type) throws IllegalArgumentException {

        switch (type) {

            case TYPE_PAGES:
                return createNewspaperEntity();
            case TYPE_ARTICLES:
                return createArticleEntity();
            case TYPE_RADIO:
                return createRadioEntity();
            case TYPE_DOCUMENT:
                return createDocumentEntity();
            case TYPE_BOOK:
                return createBookEntity();
            case TYPE_SMART_FLOW:
                return createArticleEntity();
        }

        throw new IllegalArgumentException();
    }

    public static ReadingMapEntity createNewspaperEntity() {
        return new ReadingMapEntity("Pages", TYPE_PAGES);
    }

    public static ReadingMapEntity createDocumentEntity() {
        return new ReadingMapEntity(VIEW_DOCUMENT, TYPE_DOCUMENT);
    }

    public static ReadingMapEntity createArticleEntity() {
        return new ReadingMapEntity("Articles", TYPE_ARTICLES);
    }

    public static ReadingMapEntity createRadioEntity() {
        return new ReadingMapEntity("Radio", TYPE_RADIO);
    }

    public static ReadingMapEntity createBookEntity() {
        return new ReadingMapEntity(VIEW_BOOK, TYPE_BOOK);
    }

    /**
     * Only the view name depends on the mode; every result has type TYPE_ARTICLES, and modes
     * without a case fall back to "Articles".
     */
    public static ReadingMapEntity createNativeFlowEntity(FlowMode mode) {
        final ReadingMapEntity entity;
        switch (mode) {
            case Bookmarks:
                entity = new ReadingMapEntity("Bookmarks", TYPE_ARTICLES);
                break;
            case TopNews:
                entity = new ReadingMapEntity("Topnews", TYPE_ARTICLES);
                break;
            case Search:
                entity = new ReadingMapEntity("Search", TYPE_ARTICLES);
                break;
            default:
                entity = new ReadingMapEntity("Articles", TYPE_ARTICLES);
                break;
        }

        return entity;
    }

    /**
     * An empty queue is invalid. Otherwise every frame must be valid; the loop checks all frames
     * rather than stopping at the first failure.
     */
    public boolean isValid() {
        boolean valid = getFrames().size() > 0;
        for (BaseFrame frame : getFrames()) {
            valid &= frame.isValid();
        }
        return valid;
    }

    /**
     * Builds a fresh formatter on each call.
     */
    public static SimpleDateFormat getSimpleDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    }

    /**
     * Shallow copy: view, type and time strings are copied and the frame objects are shared. Only
     * the queue is new, so adding to or clearing either entity leaves the other's queue untouched.
     */
    @Override
    public ReadingMapEntity clone() {
        try {
            final ReadingMapEntity clone;
            clone = (ReadingMapEntity) super.clone();
            clone.mFrames = new ConcurrentLinkedQueue<>(mFrames);
            return clone;
        } catch (CloneNotSupportedException ex) {
            Timber.e(ex);
            // Cannot happen because the class implements Cloneable; the exception is logged and
            // null returned.
            return null;
        }
    }
}
