/*
 * Model of a shared set of bookmarked pages read from JSON: the bookmark id, each page as a
 * BookmarkedPage, the page numbers, the first page's CID, a maximum page height, and the owner's
 * nickname, photo URL and account number. clone derives a set for another PageSet by copying the
 * metadata and building one page per requested number from the origin's first page.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class BookmarkedPageSet {
    private String mBookmarkId;
    private String mCid;

    private String mPageSetId;
    private String mPageSetOwner;
    private String mPhotoUrl;

    private String mEnAccountNumber;

    private int mMaxPageHeight;


    /**
     * In a parsed set this keeps JSON order and drops repeated numbers, while mPages keeps every
     * page; in a clone it is sorted ascending.
     */
    private Set<Integer> mPageNumbers;

    private List<BookmarkedPage> mPages;

    public BookmarkedPageSet(JsonObject jsonPageSet, String setId) {
        mBookmarkId = JsonHelper.getAsStringIgnoreCase(jsonPageSet, "BookmarkId", setId);
        mPageSetId = setId;

        JsonArray jsonPages = JsonHelper.getIgnoreCase(jsonPageSet, "Pages").getAsJsonArray();
        int pageSetSize = jsonPages.size();
        // With an empty Pages array, mPages, mPageNumbers and mCid stay null and mMaxPageHeight
        // stays 0.
        if (pageSetSize > 0) {

            mPages = new ArrayList<>(pageSetSize);
            mPageNumbers = new LinkedHashSet<>(pageSetSize);

            for (int i = 0; i < pageSetSize; ++i) {
                BookmarkedPage page = new BookmarkedPage(jsonPages.get(i).getAsJsonObject());
                mPages.add(page);
                mPageNumbers.add(page.getPageNumber());
            }

            mMaxPageHeight = 0;
            for (BookmarkedPage bookmarkedPage : mPages) {
                if (bookmarkedPage.getBitmapHeight() > mMaxPageHeight) {
                    mMaxPageHeight = bookmarkedPage.getPageHeight();
                }
            }

            mCid = mPages.get(0).getCid();
        }

        // Owner data is read whether or not the set had any pages.
        JsonObject jsonOwner = JsonHelper.getIgnoreCase(jsonPageSet, "Owner").getAsJsonObject();
        mPageSetOwner = JsonHelper.getIgnoreCase(jsonOwner, "Nickname").getAsString();
        mPhotoUrl = JsonHelper.getIgnoreCase(jsonOwner, "PhotoUrl").getAsString();
        mEnAccountNumber = JsonHelper.getIgnoreCase(jsonOwner, "EnAccountNumber").getAsString();
    }

    public static BookmarkedPageSet clone(BookmarkedPageSet origin, PageSet pageSet) {
        BookmarkedPageSet cloned = new BookmarkedPageSet();
        cloned.mBookmarkId = origin.mBookmarkId;
        cloned.mCid = origin.mCid;
        cloned.mPageSetId = origin.mPageSetId;
        cloned.mPageSetOwner = origin.mPageSetOwner;
        cloned.mPhotoUrl = origin.mPhotoUrl;
        cloned.mEnAccountNumber = origin.mEnAccountNumber;
        cloned.mMaxPageHeight = origin.mMaxPageHeight;

        // TreeSet sorts and deduplicates the requested numbers, so 5, 2, 5 becomes 2, 5 and gives
        // two cloned pages in that order.
        cloned.mPageNumbers = new TreeSet<>(pageSet.getPages());
        cloned.mPages = new ArrayList<>(cloned.mPageNumbers.size());

        // Needs at least one page in the origin; every cloned page takes its size and issue data
        // from the origin's first page.
        BookmarkedPage originPage = origin.getPages().get(0);
        for (int pageNumber : cloned.mPageNumbers) {
            cloned.mPages.add(BookmarkedPage.clone(originPage, pageNumber));
        }

        return cloned;
    }

    private BookmarkedPageSet() {

    }

    public String getBookmarkId() {
        return mBookmarkId;
    }


    public String getPageSetId() {
        return mPageSetId;
    }

    public String getOwner() {
        return mPageSetOwner;
    }


    public List<BookmarkedPage> getPages() {
        return mPages;
    }

    public Set<Integer> getPageNumbers() {
        return mPageNumbers;
    }

    /**
     * True only for a non-null, non-empty photo URL.
     */
    public boolean hasOwnerPhoto() {
        return !TextUtils.isEmpty(mPhotoUrl);
    }

    public String getOwnerPhoto() {
        return mPhotoUrl;
    }


    public String getEnAccountNumber() {
        return mEnAccountNumber;
    }

    public int getMaxPageHeight() {
        return mMaxPageHeight;
    }

    public String getCid() {
        return mCid;
    }

}
