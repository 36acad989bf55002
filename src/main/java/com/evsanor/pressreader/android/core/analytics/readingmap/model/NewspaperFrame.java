/*
 * Records one frame of page-view reading. Pages passed to addPage are kept in order. serialize
 * writes them, together with the inherited timing fields and the issue or document id, into a JSON
 * object. The boolean given at construction picks which id key is written. A frame is valid once
 * it holds at least one page entry, even a null one.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

public class NewspaperFrame extends BaseFrame {

    private static final String READING_DURATION_KEY = "readingDuration";
    private static final String START_TIME_KEY = "startTime";
    private static final String DURATION_KEY = "duration";
    private static final String ISSUES_ID_KEY = "issueId";
    private static final String DOCUMENT_ID_KEY = "documentId";
    private static final String PAGES_KEY = "pages";

    protected final String mIssueId;
    /**
     * Chooses the JSON key for mIssueId: documentId when true, issueId when false.
     */
    protected final boolean mIsDocument;
    protected final ArrayList<Page> mPages;

    public NewspaperFrame(String id, boolean isDocument) {
        mIssueId = id;
        mIsDocument = isDocument;
        mPages = new ArrayList<>();
    }

    /**
     * Appends each argument in order. Null elements are stored as they are and only skipped at
     * serialize time. Calling it with no arguments leaves the list unchanged.
     */
    public void addPage(Page... page) {
        Collections.addAll(mPages, page);
    }

    @Override
    public JsonElement serialize() {
        JsonObject result = new JsonObject();
        result.addProperty(START_TIME_KEY, mStartTime);
        // Duration is written as a string and readingDuration as a number, matching ArticleFrame's
        // format.
        result.addProperty(DURATION_KEY, String.valueOf(mDuration));
        result.addProperty(READING_DURATION_KEY, mReadingDuration);

        // For example, a frame built with isDocument true writes its id under "documentId" and has
        // no "issueId" key.
        if (mIsDocument) {
            result.addProperty(DOCUMENT_ID_KEY, mIssueId);
        } else {
            result.addProperty(ISSUES_ID_KEY, mIssueId);
        }

        JsonArray pagesArray = new JsonArray();
        for (Page page : mPages) {
            // Null pages are skipped, so the array can be shorter than mPages. A frame holding
            // only nulls passes isValid yet sends an empty "pages" array.
            if (page != null) {
                pagesArray.add(page.serialize());
            }
        }

        result.add(PAGES_KEY, pagesArray);
        return result;
    }

    @Override
    public boolean isValid() {
        return !mPages.isEmpty();
    }

    /**
     * Fixed snapshot of one page's viewport values; serialize copies each field unchanged under a
     * lowercase key.
     */
    public static class Page {

        public final float mLeft;
        public final float mTop;
        public final float mWidth;
        public final float mHeight;
        public final float mScale;
        public final float mZoom;
        public final float mVisibilityRate;
        public final int mPageNumber;

        public Page(float left, float top, float width, float height, float scale, float zoom, float visibilityRate, int pageNumber) {
            mLeft = left;
            mTop = top;
            mWidth = width;
            mHeight = height;
            mScale = scale;
            mZoom = zoom;
            mVisibilityRate = visibilityRate;
            mPageNumber = pageNumber;
        }

        public JsonElement serialize() {
            JsonObject object = new JsonObject();
            object.addProperty("left", mLeft);
            object.addProperty("top", mTop);
            object.addProperty("width", mWidth);
            object.addProperty("height", mHeight);
            object.addProperty("scale", mScale);
            object.addProperty("zoom", mZoom);
            object.addProperty("visibilityRate", mVisibilityRate);
            object.addProperty("pageNumber", mPageNumber);
            return object;
        }

    }
}
