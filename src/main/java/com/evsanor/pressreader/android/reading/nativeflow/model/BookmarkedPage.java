/*
 * Model of one bookmarked newspaper page parsed from JSON with case-insensitive keys: page size
 * and number, publication CID and name, issue version, ticket and issue date. The date is
 * converted once into a compact request form and a localized display form. The bitmap size is
 * chosen from the adjusted page size: page 1 keeps its own size, and other pages are scaled to a
 * fixed width of 480 with the aspect ratio kept. clone builds pages for other page numbers of the
 * same issue from one parsed page.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class BookmarkedPage {
    private int mPageWidth;
    private int mPageHeight;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private int mIssueVersion;

    /**
     * Defaults to 1, but both the JSON constructor and clone overwrite it.
     */
    private int mPageNumber = 1;
    private String mTicket;

    private String mCid;
    private String mName;

    private String mIssueDate;
    private String mDisplayDate;
    /**
     * Shared by all instances; the display format uses the device locale that is current when the
     * class is loaded.
     */
    public static SimpleDateFormat sOriginalFormat;
    public static SimpleDateFormat sRequestFormat;
    public static SimpleDateFormat sDisplayFormat;

    static {
        sOriginalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sRequestFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        sDisplayFormat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    }

    private BookmarkedPage() {

    }

    public BookmarkedPage(JsonObject jsonPage) {
        mPageWidth = JsonHelper.getAsIntIgnoreCase(jsonPage, "PageWidth");
        mPageHeight = JsonHelper.getAsIntIgnoreCase(jsonPage, "PageHeight");

        mPageNumber = JsonHelper.getAsIntIgnoreCase(jsonPage, "PageNumber");

        mCid = JsonHelper.getAsStringIgnoreCase(jsonPage, "CID");
        mName = JsonHelper.getAsStringIgnoreCase(jsonPage, "PublicationName");

        // On a missing or unparsable date, the error is logged and both mIssueDate and
        // mDisplayDate stay null.
        try {
            String originIssueDate = JsonHelper.getAsStringIgnoreCase(jsonPage, "IssueDate");

            Date d = sOriginalFormat.parse(originIssueDate);
            mIssueDate = sRequestFormat.format(d);
            mDisplayDate = sDisplayFormat.format(d);
        } catch (Exception e) {
            Timber.e(e);
        }

        mIssueVersion = JsonHelper.getAsIntIgnoreCase(jsonPage, "IssueVersion");

        mTicket = JsonHelper.getAsStringIgnoreCase(jsonPage, "Ticket");

        // The width is the size ImageSizeResolver chooses for the adjusted width, and the height
        // scales by the same ratio. For example, page 2 of a 1200x1800 page has an adjusted size
        // of 480x720; a chosen width of 600 gives a ratio of 1.25 and a bitmap height of 900.
        mBitmapWidth = ImageSizeResolver.findNearestByWidth(getAdjustedPageWidth());
        float ratio = 1f * mBitmapWidth / getAdjustedPageWidth();
        mBitmapHeight = (int) (ratio * getAdjustedPageHeight());
    }

    /**
     * Copies everything except the ticket, which stays null, and replaces the page number; the
     * bitmap size is copied as is rather than recomputed for the new number.
     */
    public static BookmarkedPage clone(BookmarkedPage origin, int pageNumber) {
        BookmarkedPage cloned = new BookmarkedPage();
        cloned.mCid = origin.mCid;
        cloned.mName = origin.mName;
        cloned.mIssueDate = origin.mIssueDate;
        cloned.mDisplayDate = origin.mDisplayDate;
        cloned.mIssueVersion = origin.mIssueVersion;
        cloned.mPageWidth = origin.mPageWidth;
        cloned.mPageHeight = origin.mPageHeight;
        cloned.mBitmapWidth = origin.mBitmapWidth;
        cloned.mBitmapHeight = origin.mBitmapHeight;
        cloned.mPageNumber = pageNumber;

        return cloned;
    }

    public int getPageWidth() {
        return mPageWidth;
    }

    public int getPageHeight() {
        return mPageHeight;
    }

    public int getAdjustedPageWidth() {
        if (mPageNumber != 1)
            return 480; // fixed width for every page but the first
        else
            return mPageWidth;
    }

    public int getAdjustedPageHeight() {
        if (mPageNumber == 1)
            return mPageHeight;
        else {
            // Keeps the aspect ratio: 1200x1800 at width 480 gives a ratio of 0.4 and a height of
            // 720, truncated to int.
            float ratio = 1f * getAdjustedPageWidth() / mPageWidth;
            return (int) (mPageHeight * ratio);
        }
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public String getCid() {
        return mCid;
    }

    public String getName() {
        return mName;
    }

    public String getIssueDate() {
        return mIssueDate;
    }

    public String getDisplayDate() {
        return mDisplayDate;
    }

    public int getIssueVersion() {
        return mIssueVersion;
    }

    public int getBitmapWidth() {
        return mBitmapWidth;
    }

    public int getBitmapHeight() {
        return mBitmapHeight;
    }

    public String getTicket() {
        return mTicket;
    }

}
