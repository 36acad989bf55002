/*
 * Holds an article's source: channel id, creator name, creation date and icon URL. Gson fills it
 * from the capitalised serialized keys, or parse builds it from a JSON object that has an author
 * block. The created date can be formatted with the device's medium date style or with a pattern
 * and locale the caller gives.
 */
package com.evsanor.pressreader.android.core.layout;

import android.text.format.DateFormat;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.datetime.DateTimeUtilsKt;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class ArticleSource {

    @SerializedName("ChannelId")
    @Expose
    private String channelId;
    @SerializedName("CreatorName")
    @Expose
    private String creatorName;
    @SerializedName("Created")
    @Expose
    private Date created;
    @SerializedName("IconUrl")
    @Expose
    private String iconUrl;

    public String getChannelId() {
        return channelId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    /**
     * Uses the medium date style from the application context held by the service locator, so the
     * text follows the device's locale settings.
     */
    public String getCreatedString() {
        java.text.DateFormat df = DateFormat.getMediumDateFormat(ServiceLocator.getInstance().getContext());
        return df.format(created);
    }

    public String getCreatedString(String format, Locale locale) {
        return new SimpleDateFormat(format, locale).format(created);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Date getCreated() {
        return created;
    }

    /**
     * Returns null when there is no author object. Otherwise the id, name and image id come from
     * the author, and the date comes from the outer object. The image id is turned into a
     * thumbnail URL, which is null when the id is missing or empty. A date that fails to parse is
     * logged and leaves created null.
     */
    public static ArticleSource parse(JsonObject source) {
        JsonObject author = JsonHelper.getAsJsonObject(source, "author");
        if (author != null) {
            String name = JsonHelper.get(author, "name", null);
            String id = JsonHelper.get(author, "profileId", null);
            String url = JsonHelper.get(author, "imageId", null);
            ArticleSource articleSource = new ArticleSource();
            articleSource.channelId = id;
            articleSource.creatorName = name;
            articleSource.iconUrl = Image.getUrlFromRegionKey(url);
            String created = JsonHelper.get(source, "date", null);
            if (created != null) {
                try {
                    articleSource.created = DateTimeUtilsKt.parse(created);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
            return articleSource;
        }
        return null;
    }
}
