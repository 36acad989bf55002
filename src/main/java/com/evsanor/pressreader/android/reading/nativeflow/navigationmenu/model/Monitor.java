/*
 * Models a saved search monitor for see-all lists. The search query is the title, and the subtitle
 * is a comma-joined summary of author, newspapers, languages and a top-news mark. Instances come
 * either from server JSON or from an id and title alone. buildSubTitle reads the newspaper catalog
 * and Android string resources each time it is called.
 */
package com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class Monitor implements CommonSeeAllListItem {
    private boolean mIsTopStory;
    private long mId;
    private String mTitle;
    private String mSearchAuthor;
    private List<String> mNewspapers;
    private List<String> mLanguages;

    public Monitor(JsonObject jMonitor) {
        mId = JsonHelper.getAsLong(jMonitor, "id");
        mTitle = JsonHelper.getAsString(jMonitor, "searchQuery");
        // Only topicTypeId 1 marks a top-stories monitor; any other value leaves the flag false.
        mIsTopStory = JsonHelper.getAsInt(jMonitor, "topicTypeId") == 1;
        mSearchAuthor = JsonHelper.getAsString(jMonitor, "searchAuthor");
        mNewspapers = JsonHelper.getAsStringList(
                JsonHelper.getAsJsonArray(jMonitor, "newspapers"));
        mLanguages = JsonHelper.getAsStringList(
                JsonHelper.getAsJsonArray(jMonitor, "languages"));
    }

    /**
     * Leaves the newspaper and language lists empty, so buildSubTitle omits them for monitors made
     * with this constructor.
     */
    public Monitor(long id, String title) {
        mId = id;
        mTitle = title;
        mNewspapers = new ArrayList<>();
        mLanguages = new ArrayList<>();
    }

    @Override
    public String getTitle() {
        return  mTitle;
    }

    @Override
    public String getSubTitle(Context context) {
        return buildSubTitle(context);
    }

    /**
     * Parts are appended in a fixed order: author, newspapers, languages, top-news label. Example:
     * author "Lee", three newspapers, languages ["fr"] and a top story give "Lee, 3 " plus the
     * newspapers string, then ", French, " and the top-news string, with "French" shown under an
     * English default locale.
     */
    public String buildSubTitle(Context context) {
        StringBuilder subTitle = new StringBuilder();

        if (mSearchAuthor != null) {
            subTitle.append(mSearchAuthor);
        }

        if (!mNewspapers.isEmpty()) {
            addComma(subTitle);

            // The lookup runs even when several ids are present, but its result is used only for a
            // single id; an id absent from the catalog yields an empty title.
            Newspaper newspaper = ServiceLocator.getInstance().getNewspaperProvider()
                    .getNewspaper(mNewspapers.get(0));
            String newspaperTitle;
            if (mNewspapers.size() == 1) {
                newspaperTitle = newspaper != null ? newspaper.getTitle() : "";
            } else {
                newspaperTitle = mNewspapers.size() + " " + context.getString(R.string.newspapers);
            }
            subTitle.append(newspaperTitle);
        }

        if (!mLanguages.isEmpty()) {
            addComma(subTitle);

            String languageTitle;
            if (mLanguages.size() == 1) {
                // Entries are treated as language codes; the display name follows the default
                // locale.
                java.util.Locale locale = new java.util.Locale(mLanguages.get(0));
                languageTitle = locale.getDisplayLanguage();;
            } else {
                languageTitle = mLanguages.size() + " " + context.getString(R.string.languages);
            }
            subTitle.append(languageTitle);
        }

        if (mIsTopStory) {
            addComma(subTitle);
            subTitle.append(context.getString(R.string.topnews_important));
        }
        return subTitle.toString();
    }

    /**
     * Adds a separator only after existing text, so no subtitle begins with one.
     */
    private void addComma(StringBuilder subTitle) {
        if (subTitle.length() > 0) {
            subTitle.append(", ");
        }
    }

    public long getId() {
        return mId;
    }
}
