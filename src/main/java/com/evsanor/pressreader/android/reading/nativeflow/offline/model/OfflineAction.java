/*
 * Base type for actions queued offline, carrying a row id, the owning service and a JSON payload,
 * with integer codes that pick the concrete subclass when rows are read back.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.model;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

public abstract class OfflineAction {
    /**
     * Codes stored with each row and mapped to subclasses by the provider's switch, so stored rows
     * depend on these values staying the same.
     */
    public static final int TYPE_VOTE_ON_ARTICLE = 0;
    public static final int TYPE_VOTE_ON_COMMENT = 1;
    public static final int TYPE_REPORT_ON_COMMENT = 2;
    public static final int TYPE_DELETE_COMMENT = 3;
    public static final int TYPE_POST_COMMENT = 4;
    public static final int TYPE_ADD_ARTICLE_TO_COLLECTION = 5;
    public static final int TYPE_DELETE_COLLECTION = 6;
    public static final int TYPE_EDIT_COLLECTION = 7;
    public static final int TYPE_CREATE_COLLECTION = 8;

    protected long mId;
    protected Service mService;
    protected JsonObject mData;


    public abstract int getType();

    public abstract String getAnalyticsPageView();

    public long getId() {
        return mId;
    }

    public Service getService() {
        return mService;
    }

    /**
     * Serializes the JSON payload to its string form.
     */
    public final String getActionData() {
        return mData.toString();
    }

    /**
     * Its value is sent as the target id of each replayed request: an article, collection or post,
     * depending on the type.
     */
    public abstract String onItem();
}
