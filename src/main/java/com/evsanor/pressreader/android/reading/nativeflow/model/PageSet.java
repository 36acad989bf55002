/*
 * Represents a group of page numbers from one issue, with optional links to bookmark collections,
 * a creation date and an account number. It can come from a JSON entry, from a bare id, or from a
 * stored bookmark page set, and each route fills a different subset of fields. Comparison helpers
 * test the pages against other page sets or page numbers and the collections against other
 * collections; rebuildPages edits the page set in place.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PageSet {

    private Service mService;
    private String mId;
    private String mIssue;
    private Set<Integer> mPages;
    private Set<BookmarkedCollection> mCollections;
    private Set<String> mCollectionIds;
    private Date mCreatedDate;
    private String mEnAccountNumber;
    private List<BookmarkedPage> mBookmarkedPages;

    /**
     * Shared by all instances; the pattern gives the day without a leading zero, a short English
     * month and a four-digit year.
     */
    private static SimpleDateFormat sDisplayFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);

    /**
     * Requires "id", "issue" and an integer "pages" array; the service, collections and dates stay
     * unset.
     */
    public PageSet(JsonElement e) {
        JsonObject json = e.getAsJsonObject();
        mId = json.get("id").getAsString();
        mIssue = json.get("issue").getAsString();
        JsonArray pages = json.get("pages").getAsJsonArray();
        // An empty pages array gives an empty set of pages.
        mPages = new HashSet<Integer>();
        if (pages.size() > 0) {
            for (int i = 0; i < pages.size(); i++) {
                mPages.add(pages.get(i).getAsInt());
            }
        }
    }

    /**
     * Only the id and service are set; pages, issue and collections stay null until set elsewhere.
     */
    public PageSet(String id, Service service) {
        this.mId = id;
        this.mService = service;
    }

    /**
     * No issue is set here, so a page set built this way never equals another through equals.
     */
    public PageSet(BookmarkedPageSet bookmark, Service service) {
        this.mId = bookmark.getPageSetId();
        this.mEnAccountNumber = bookmark.getEnAccountNumber();
        this.mPages = bookmark.getPageNumbers();
        this.mBookmarkedPages = bookmark.getPages();
        this.mService = service;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PageSet) {
            PageSet ps = (PageSet) obj;
            // Two page sets are equal when they have the same issue and the same page numbers, in
            // any order. The id is ignored. A set without an issue equals no other set.
            if (ps.mIssue != null && ps.mIssue.equals(mIssue) && mPages != null && ps.mPages != null) {
                return isTheSamePages(ps.mPages);
            }
        }
        return false;
    }

    /**
     * A size check plus containsAll gives set equality: {1,2} matches {2,1}, while {1,2} against
     * {1,2,3} fails on size.
     */
    public boolean isTheSamePages(Set<Integer> pages) {
        return mPages.size() == pages.size() && pages.containsAll(mPages);
    }

    /**
     * True when at least one page is shared; an empty set on either side gives false.
     */
    public boolean intersects(Set<Integer> pages) {
        return !java.util.Collections.disjoint(mPages, pages);
    }

    /**
     * True when every given page is in this set; an empty argument gives true.
     */
    public boolean containsPages(Set<Integer> pages) {
        return mPages.containsAll(pages);
    }

    public int getPagesCount() {
        return mPages.size();
    }

    public Set<Integer> getPages() {
        return mPages;
    }

    public List<BookmarkedPage> getBookmarkedPages() {
        return mBookmarkedPages;
    }

    /**
     * Needs setCollections to have run first, since the id set is only built there.
     */
    public boolean isTheSameCollections(Set<Collection> collection) {
        Set<String> ids = Collection.extractIds(collection);
        return mCollectionIds.size() == ids.size() && mCollectionIds.containsAll(ids);
    }

    public boolean isEmpty() {
        return mPages.isEmpty();
    }

    public String getId() {
        return mId;
    }

    public Service getService() {
        return mService;
    }

    public Set<BookmarkedCollection> getCollections() {
        return mCollections;
    }

    public void setCollections(Set<BookmarkedCollection> collections) {
        this.mCollections = collections;
        // Duplicate collection ids collapse into one entry of the id set.
        mCollectionIds = new HashSet<String>(mCollections.size());
        for (BookmarkedCollection c : mCollections) {
            mCollectionIds.add(c.getCollectionId());
        }
    }

    public Date getCreatedDate() {
        return mCreatedDate;
    }

    /**
     * Needs a created date to have been set first.
     */
    public String getCreatedDateFormatted() {
        return sDisplayFormat.format(mCreatedDate);
    }

    public String getEnAccountNumber() {
        return mEnAccountNumber;
    }

    public void setCreatedDate(Date createdDate) {
        this.mCreatedDate = createdDate;
    }

    /**
     * Changes the existing set in place, so a caller holding the set from getPages sees the new
     * numbers.
     */
    public void rebuildPages(Set<Integer> pageNumbers) {
        mPages.clear();
        mPages.addAll(pageNumbers);
    }
}
