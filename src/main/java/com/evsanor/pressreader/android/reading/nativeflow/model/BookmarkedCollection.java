/*
 * Bookmark collection model read from the JSON id and createdDate fields, with its name supplied
 * later through the setter. The creation date is parsed lazily from a yyyy-MM-dd string and
 * cached. Static helpers join the names of a group of collections and find the earliest creation
 * date among them.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class BookmarkedCollection {
    private String mCollectionId;
    private String mCollectionName;
    private String mCreatedDateString;
    private Date mCreatedDate;
    private static SimpleDateFormat sOriginalFormat;

    static {
        sOriginalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public BookmarkedCollection(JsonObject jsonBookmarkedFolder) {
        mCollectionId = JsonHelper.getAsString(jsonBookmarkedFolder, "id");
        mCreatedDateString = JsonHelper.getAsString(jsonBookmarkedFolder, "createdDate");
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    public Date getCreatedDate() {
        // Parsed once and cached; if the string is missing or malformed, the error is logged and
        // the current time is cached instead, so the result is never null.
        if (null == mCreatedDate) {
            try {
                mCreatedDate = sOriginalFormat.parse(mCreatedDateString);
            } catch (Exception e) {
                Timber.e(e);
                mCreatedDate = new Date();
            }
        }
        return mCreatedDate;
    }

    public String getCollectionName() {
        return mCollectionName;
    }

    public void setCollectionName(String name) {
        mCollectionName = name;
    }

    /**
     * Joins names with ", " and skips the collection whose id is "channel". For example, names A
     * and B give "A, B, ", which is trimmed to "A, B," and then cut to "A, B". An empty input
     * returns "".
     */
    public static String toString(Collection<BookmarkedCollection> collection) {
        String str = "";

        for (BookmarkedCollection item : collection) {
            if (!item.getCollectionId().equals("channel")) {
                str += item.getCollectionName() + ", ";
            }
        }

        str = str.trim();
        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Starts from the current time and keeps any earlier date, so it returns the oldest creation
     * date, or now for an empty collection.
     */
    public static Date findCreateDate(Collection<BookmarkedCollection> collection) {
        Date date = new Date();

        for (BookmarkedCollection item : collection) {
            if (item.getCreatedDate().before(date)) {
                date = item.getCreatedDate();
            }
        }
        return date;
    }
}
