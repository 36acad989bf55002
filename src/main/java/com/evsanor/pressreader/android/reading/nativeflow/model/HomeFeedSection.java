/*
 * Describes one section of the home news feed: its kind, identity, locale and display title, built
 * from a feed JSON entry, from an interest tag, or from a bare id. Titles for the fixed kinds come
 * from string resources; other kinds use the section's name, with a few named exceptions. The
 * section can be parcelled between Android components and carries a small cache of block-type
 * layouts keyed by the id of the latest article. Equality looks only at type, name and locale.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Tag;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.vm.ViewFlowBlock;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import timber.log.Timber;

public class HomeFeedSection implements Parcelable {

    private final int mType;
    private final String mName;
    private final String mId;

    private final Integer mInterestId;
    private String mTitle;
    private String mSubTitle;
    private String mLocale;

    /**
     * Maps a latest-article id to the list of ViewFlowBlock types last laid out for it.
     */
    private HashMap<Integer, List<Integer>> mCachedLayout = new HashMap<>();

    public static final int ARTICLE_GROUP_TYPE_HEADLINES = 0;
    public static final int ARTICLE_GROUP_TYPE_INTERESTING = 1;
    public static final int ARTICLE_GROUP_TYPE_USERS = 2;
    public static final int ARTICLE_GROUP_TYPE_MORENEWSCLUSTER = 3;
    public static final int ARTICLE_GROUP_TYPE_READERSCHOICE = 4;
    public static final int ARTICLE_GROUP_TYPE_SINCEYOURLASTVISIT = 5;
    public static final int ARTICLE_GROUP_TYPE_CATEGORY = 6;
    public static final int ARTICLE_GROUP_TYPE_TOPIC = 7;
    public static final int ARTICLE_GROUP_TYPE_USERSECTION = 8;
    public static final int ARTICLE_GROUP_TYPE_FOLLOWEDCHANNEL = 9;
    public static final int ARTICLE_GROUP_TYPE_DIRECTARTICLELINK = 10;
    public static final int ARTICLE_GROUP_TYPE_UNKNOWN = -1;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    protected HomeFeedSection(Parcel in) {
        mType = in.readInt();
        mId = in.readString();
        // A 0 byte marks a null interest id; any other value means the int follows.
        if (in.readByte() == 0) {
            mInterestId = null;
        } else {
            mInterestId = in.readInt();
        }
        mName = in.readString();
        mLocale = in.readString();
        mTitle = in.readString();
        mSubTitle = in.readString();
        mCachedLayout = (HashMap<Integer, List<Integer>>) in.readBundle().getSerializable("map");

    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel in) {
            return new HomeFeedSection(in);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };

    /**
     * Needs an integer "type" in the JSON; the other fields may be absent. The result is never an
     * interest section, and its title is resolved right away.
     */
    public HomeFeedSection(JsonObject json) {
        this.mType = json.get("type").getAsInt();
        this.mId = JsonHelper.getAsString(json, "id");
        this.mInterestId = null;
        this.mLocale = JsonHelper.getAsString(json, "locale");
        this.mName = JsonHelper.getAsString(json, "name");

        initTitle();
    }

    /**
     * Tag sections are category sections with id "tag-" plus the tag id, so tag 42 gives "tag-42".
     * The tag name is used as the title directly, with no resource lookup, and the locale stays
     * null.
     */
    public HomeFeedSection(Tag tag) {
        this.mType = ARTICLE_GROUP_TYPE_CATEGORY;
        this.mId = "tag-" + tag.getId();
        this.mInterestId = tag.getId();
        this.mName = tag.getName();
        this.mTitle = tag.getName();
    }

    /**
     * Fallback section of unknown type whose id, name and title are all the given string.
     */
    public HomeFeedSection(String sectionId) {
        mType = ARTICLE_GROUP_TYPE_UNKNOWN;
        mId = sectionId;
        mInterestId = null;
        mName = sectionId;
        mTitle = sectionId;
    }

    /**
     * Uses the application context from ServiceLocator to read resource strings. Headlines,
     * interesting, more-news, since-last-visit and direct-link types get fixed titles; every other
     * type, including readers' choice and unknown, falls to the name-based default.
     */
    protected void initTitle() {
        Context context = ServiceLocator.getInstance().getContext();
        switch (mType) {
            case ARTICLE_GROUP_TYPE_HEADLINES:
                mTitle = context.getString(R.string.topnews_important);
                mSubTitle = context.getString(R.string.topnews_subtitle);
                break;
            case ARTICLE_GROUP_TYPE_INTERESTING:
                mTitle = context.getString(R.string.topnews_interesting);
                break;
            case ARTICLE_GROUP_TYPE_MORENEWSCLUSTER:
                mTitle = context.getString(R.string.topnews_morenews);
                // The subtitle names the section's region or language, derived from its locale.
                mSubTitle = getClusterGroupTitle(mLocale);
                break;
            case ARTICLE_GROUP_TYPE_SINCEYOURLASTVISIT:
                mTitle = context.getString(R.string.topnews_sincelastvisit);
                break;
            case ARTICLE_GROUP_TYPE_DIRECTARTICLELINK:
                mTitle = context.getString(R.string.search_results);
                break;
            default:
                mTitle = mName;

                // A section of one of these other types without a name keeps a null title.
                switch (mName != null ? mName : "") {
                    // These three names swap the raw name for localized titles, and "Recommended"
                    // also gets a subtitle.
                    case "Recommended":
                        mTitle = context.getString(R.string.recommended);
                        mSubTitle = context.getString(R.string.newsfeed_recommended_card_subtitle);
                        break;
                    case "ReadersChoice":
                    case "Other":
                        mTitle = context.getString(R.string.topnews_readerschoice);
                        break;
                }
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mId;
    }

    /**
     * "en-CA" splits into language "en" and country "CA" and returns that country's display name
     * in the device locale; "fr" returns the language's display name. A string like "en-" splits
     * into one part, so the index error is caught, logged and null is returned; a null locale also
     * gives null.
     */
    private String getClusterGroupTitle(String locale) {
        if (locale != null) {
            try {
                // Requiring a position above 0 sends a leading "-" to the plain-language branch.
                if (locale.indexOf('-') > 0) {
                    String[] parts = locale.split("-");
                    return new Locale(parts[0], parts[1]).getDisplayCountry();
                } else {
                    return new Locale(locale).getDisplayName();
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * Followed-channel and since-last-visit sections are never shown; any other needs a non-empty
     * title, so a default-branch section with a null name is hidden.
     */
    public boolean isDisplayable() {
        if (mType == ARTICLE_GROUP_TYPE_FOLLOWEDCHANNEL) {
            return false;
        }

        if (mType == ARTICLE_GROUP_TYPE_SINCEYOURLASTVISIT) {
            return false;
        }

        return !TextUtils.isEmpty(mTitle);
    }

    /**
     * Id, interest id, title and layout cache are ignored, so a section rebuilt with the same
     * type, name and locale matches an older one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeFeedSection)) return false;
        HomeFeedSection that = (HomeFeedSection) o;

        if (mType != that.mType) return false;
        if (!Objects.equals(mName, that.mName)) return false;
        return Objects.equals(mLocale, that.mLocale);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, so equal sections hash alike.
        int result = mType;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mLocale != null ? mLocale.hashCode() : 0);
        return result;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    @Override
    public String toString() {
        return mTitle + "{" +
                "type=" + mType +
                ", id='" + mId + '\'' +
                ", name='" + mName + '\'' +
                ", locale='" + mLocale + '\'' +
                '}';
    }

    public boolean isInterest() {
        return mInterestId != null;
    }

    public Integer getInterestId() {
        return mInterestId;
    }

    /**
     * Returns the stored list itself, so edits to it change the cache; a miss gives a fresh empty
     * list that is not stored.
     */
    public List<Integer> getCachedLayout(Integer latestArticleId) {
        List<Integer> articleIds = mCachedLayout.get(latestArticleId);
        return articleIds == null ? new ArrayList<>() : articleIds;
    }

    /**
     * Stores only the block types, in block order, replacing any earlier layout under that key.
     */
    public void cacheLayout(Integer latestArticleId, List<ViewFlowBlock> articleIds) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (ViewFlowBlock block: articleIds) {
            ids.add(block.getType());
        }
        mCachedLayout.put(latestArticleId, ids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeString(mId);
        // The byte flag lets the nullable Integer cross the parcel.
        if (mInterestId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mInterestId);
        }
        dest.writeString(mName);
        dest.writeString(mLocale);
        dest.writeString(mTitle);
        dest.writeString(mSubTitle);
        // The map travels in a Bundle as a Serializable under "map", the key the parcel
        // constructor reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", mCachedLayout);
        dest.writeBundle(bundle);
    }

    /**
     * Its title "default" is non-empty, so this section counts as displayable.
     */
    public static HomeFeedSection defaultSection() {
        return new HomeFeedSection("default");
    }
}
