/*
 * Holds one radio issue in memory: an ordered list of sections, each with its own articles, a
 * sparse map of pages, and a playback cursor made of a section index and an article index. The
 * cursor drives getCurrentArticle and isLastArticle, and the two index getters return last
 * indices, not sizes. saveCurrentState writes this item through RadioItemDbAdapter, updating a
 * stored row when one exists for the service and inserting one otherwise.
 */
package com.evsanor.pressreader.android.radio.model;

import android.database.Cursor;
import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.radio.repository.RadioItemDbAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class RadioItem implements RadioData {
    private String mLanguageIso;
    private String mLanguage;
    public int mFreePlayDuration;
    public int mFreeArticles;
    public boolean mVoteDisabled;
    public String mIssueId;
    public Service mService;
    public String mNotificationTitle;
    public String mBasePageImageUrl;

    /**
     * Section order is playback order; mCurrentSection indexes into this list.
     */
    public final List<RadioSection> mSections = new ArrayList<>();
    /**
     * Keyed by page index, so gaps in page numbering cost nothing; missing keys read back as null.
     */
    public final SparseArray<RadioPage> mPages  = new SparseArray<>();
    /**
     * Zero-based position inside the current section; together with mCurrentSection it forms the
     * cursor.
     */
    public int mCurrentArticle = 0;
    public int mCurrentSection = 0;
    public final List<String> mLicenseOpenedArticles = new ArrayList<>();

    private RadioItem() {
    }

    public static RadioItem create() {
        return new RadioItem();
    }

    /**
     * Same test as the instance isLastArticle, applied to the given item; the argument must not be
     * null.
     */
    public static boolean isLastArticle(RadioItem radioIssue) {
        return radioIssue.mCurrentSection == radioIssue.getSectionsCount() && radioIssue.mCurrentArticle == radioIssue.getArticlesCount(radioIssue.mCurrentSection);
    }

    public int getFreePlayDuration() {
        return mFreePlayDuration;
    }

    public int getFreeArticlesCount() {
        return mFreeArticles;
    }

    public boolean isVoteDisabled() {
        return mVoteDisabled;
    }

    public RadioSection getSection(int sectionIndex) {
        return mSections.get(sectionIndex);
    }

    /**
     * Any out-of-range section or article index, negative ones included, is logged and yields null
     * instead of throwing.
     */
    public RadioArticle getArticle(int sectionIndex, int index) {
        try {
            return mSections.get(sectionIndex).getArticles().get(index);
        } catch (IndexOutOfBoundsException e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * The Integer is unboxed for the SparseArray lookup, so a null index throws.
     */
    public RadioPage getPage(Integer pageIndex) {
        return mPages.get(pageIndex);
    }

    /**
     * Returns the last valid section index, not the size: three sections give 2, an empty list
     * gives -1.
     */
    public int getSectionsCount() {
        return mSections.size() - 1;
    }

    /**
     * Last valid article index in that section, so isLastArticle compares it directly with
     * mCurrentArticle; an empty section gives -1.
     */
    public int getArticlesCount(int index) {
        return mSections.get(index).getArticles().size() - 1;
    }


    public String getPageImageUrl(int articlePageIndex, int sectionPageIndex) {
        // mBasePageImageUrl is a format template taking the article page index first and the
        // section page index second; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, mBasePageImageUrl, articlePageIndex, sectionPageIndex);
    }

    public void setIssueId(String id) {
        mIssueId = id;
    }

    public String getIssueId() {
        return mIssueId;
    }

    public RadioArticle getCurrentArticle() {
        return getArticle(mCurrentSection, mCurrentArticle);
    }

    public boolean isLastArticle() {
        return mCurrentSection == getSectionsCount() && mCurrentArticle == getArticlesCount(mCurrentSection);
    }

    public String getNotificationTitle() {
        return mNotificationTitle;
    }

    public void initNotificationTitle(String issueTitle, Date publicationDate) {
        // The US locale keeps month abbreviations in English whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        mNotificationTitle = String.format("%1$s (%2$s)", issueTitle, dateFormat.format(publicationDate));
    }

    public void saveCurrentState() {
        // Without a service there is no id to key the row, so nothing is saved.
        if(mService != null) {
            saveCurrentState(mService.getId());
        }
    }

    public void saveCurrentState(long serviceId) {
        // Looks up an existing row for this service and item to choose between update and insert;
        // a null cursor means nothing is written.
        Cursor cursor = RadioItemDbAdapter.getData(serviceId, this);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                RadioItemDbAdapter.update(serviceId, this);
            } else {
                RadioItemDbAdapter.insert(serviceId, this);
            }
            cursor.close();
        }
    }

    public Service getService() {
        return mService;
    }

    public void setService(Service service) {
        mService = service;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public String getLanguageIso() {
        return mLanguageIso;
    }

    public void setLanguageIso(String languageIso) {
        mLanguageIso = languageIso;
    }

    /**
     * Unlike getArticlesCount(int), this sums real sizes across all sections: sections of 3 and 2
     * articles give 5.
     */
    public int getArticlesCount() {
        int count = 0;
        for(RadioSection section: mSections) {
            count += section.getArticles().size();
        }
        return count;
    }
}
