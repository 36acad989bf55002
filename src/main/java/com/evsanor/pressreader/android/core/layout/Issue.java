/*
 * Describes one newspaper issue, keyed by an id string whose first four characters are the cid and
 * whose next eight are a yyyyMMdd date. The constructor derives both values from the id. create
 * picks between two JSON shapes depending on whether a version key is present. Both routes end in
 * parseMastHeads, which fills the masthead URLs once the smart flow config is available. Other
 * members lazily resolve the library item and the slug, and build preview and masthead URLs.
 */
package com.evsanor.pressreader.android.core.layout;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ThumbnailUrl;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.ClientConfigService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class Issue {
    private String mId;
    private String mTitle;
    private Date mDate;
    private int mVersion;
    private String mCId;
    private String mColorMasthead;
    private String mWhiteMasthead;

    @Deprecated
    private MyLibraryItem mMyLibraryItem;
    private String mLanguageCode;
    private String mSlug;

    public Issue() {
    }

    public static Issue createFromIssueId(String issueId) {
        return new Issue(issueId, "");
    }

    /**
     * Unlike createFromIssueId, looks up the newspaper by the cid taken from the id and uses its
     * title. If the newspaper is not found, the title is empty.
     */
    public static Issue buildFromIssueId(String issueId) {
        String cId = getCidFromIssue(issueId);
        Newspaper newspaper = ServiceLocator.getInstance().getNewspaperProvider().getNewspaper(cId);
        return new Issue(issueId, (newspaper != null) ? newspaper.getTitle() : "");
    }

    /**
     * The cid and date are derived from the id. A date part that cannot be parsed is logged and
     * leaves mDate null.
     */
    public Issue(String id, String title) {
        mId = id;
        mTitle = title;
        mCId = getCidFromIssue(id);
        mDate = getDateFromIssue(id);
    }

    public Issue(String id, String title, String language, int version) {
        this(id, title);
        mLanguageCode = language;
        mVersion = version;
    }

    /**
     * An issueVer or version key marks the newer shape; any other object is read as the older one.
     */
    public static Issue create(JsonObject jsonObject) {
        if (jsonObject.isJsonNull()) {
            return null;
        }

        if (jsonObject.has("issueVer") || jsonObject.has("version")) {
            return parseNewFormat(jsonObject);
        }

        return parseOldFormat(jsonObject);
    }

    /**
     * Builds the id as the cid, the date cut to yyyyMMdd, six zeros, the version padded to at
     * least two digits and the fixed source suffix. For example, cid ABCD with version 3 gives
     * ABCD, then eight date digits, then 000000, 03 and 001001. If the date does not parse, the
     * raw date string is used unchanged.
     */
    private static Issue parseNewFormat(JsonObject json) {
        JsonObject newspaperJo = JsonHelper.getAsJsonObject(json, "newspaper");
        String title = JsonHelper.get(newspaperJo, "name", null);
        String date = JsonHelper.get(json, "date", null);
        String cid = JsonHelper.get(newspaperJo, "cid", null);
        // The version is read and stored in the id and in mVersion.
        int version = 0;
        if (json.has("issueVer")) {
            version = JsonHelper.get(json, "issueVer", 0);
        } else if (json.has("version")) {
            version = JsonHelper.get(json, "version", 0);
        }
        String sourceId = "001001";
        SimpleDateFormat dateFormatSrc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat dateFormatDst = new SimpleDateFormat("yyyyMMdd", Locale.US);
        try {
            Date d = dateFormatSrc.parse(date);
            if (d != null) {
                date = dateFormatDst.format(d);
            }
        } catch (Exception ignore) {

        }
        String id = String.format(Locale.US, "%s%s%s%02d%s", cid, date, "000000", version, sourceId);
        Issue issue = new Issue(id, title);
        issue.mVersion = version;
        issue.mSlug = JsonHelper.getFromKeys(json, null, "slugs.newspaper");
        return parseMastHeads(issue, newspaperJo);
    }

    /**
     * Reads id, title and cid from either the lower-case or the capitalised key. The JSON cid
     * replaces the one derived from the id, even when it is absent and therefore null.
     */
    private static Issue parseOldFormat(JsonObject json) {
        String id = JsonHelper.getFromKeys(json, null, "id", "Id");
        String title = JsonHelper.getFromKeys(json, null, "title", "Title");
        String cid = JsonHelper.getFromKeys(json, null, "cid", "CID");

        Issue issue = new Issue(id, title);
        issue.mCId = cid;
        issue.mLanguageCode = JsonHelper.getFromKeys(json, null, "Language", "language");

        return parseMastHeads(issue, json);
    }

    /**
     * The masthead fields are written inside the subscription callback, so they stay null until
     * the config emits; code that reads them right after create may see null. Each URL is the
     * download URL, then the image id, then "?encoding=png".
     */
    private static Issue parseMastHeads(Issue issue, JsonObject newspaperJo) {
        JsonObject mastheads = JsonHelper.getAsJsonObjectFromKeys(newspaperJo, "Mastheads", "mastheads");
        if (mastheads != null) {
            SmartFlowConfig.getInstance()
                    .subscribe(smartFlowConfig -> {
                        String colorImageId = JsonHelper.getFromKeys(mastheads, null, "ColorImageId", "colorImageId");
                        String whiteImageId = JsonHelper.getFromKeys(mastheads, null, "WhiteImageId", "whiteImageId");
                        if (colorImageId != null) {
                            issue.mColorMasthead = smartFlowConfig.getDownloadUrl() + colorImageId + "?encoding=png";
                        }
                        if (whiteImageId != null) {
                            issue.mWhiteMasthead = smartFlowConfig.getDownloadUrl() + whiteImageId + "?encoding=png";
                        }
                    });
        }
        return issue;
    }

    public static Issue create(String id, String title) {
        return new Issue(id, title);
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        mLanguageCode = languageCode;
    }

    public Date getDate() {
        return mDate;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Looks the item up in the library catalog once. If it is absent, a virtual item for this id
     * is created and cached, so this never returns null and later catalog changes are not seen.
     */
    public MyLibraryItem getMyLibraryItem() {
        if (mMyLibraryItem == null) {
            mMyLibraryItem = ServiceLocator.getInstance().getMyLibraryCatalog().findItem(mId);
        }

        if (mMyLibraryItem == null) {
            mMyLibraryItem = new MyLibraryItem();
            mMyLibraryItem.setIssueId(mId);
            mMyLibraryItem.setVirtual(true);
        }
        return mMyLibraryItem;
    }

    public String getCid() {
        return mCId;
    }

    /**
     * Reads characters 4 to 11 of the id directly, without the length check that
     * getDateStringFromIssue makes.
     */
    public String getDateString() {
        return mId.substring(4, 12);
    }

    public String getDateString(String format, Locale locale) {
        return new SimpleDateFormat(format, locale).format(mDate);
    }

    /**
     * Needs at least 12 characters so that substring(4, 12) stays in range; otherwise returns
     * null.
     */
    public static String getDateStringFromIssue(String issueId) {
        if (!TextUtils.isEmpty(issueId) && issueId.length() > 11) {
            return issueId.substring(4, 12);
        }
        return null;
    }

    public static String getCidFromIssue(String issueId) {
        if (!TextUtils.isEmpty(issueId)) {
            return issueId.substring(0, 4);
        }
        return null;
    }

    public static Date getDateFromIssue(String issueId) {
        return parseIssueDate(getDateStringFromIssue(issueId));
    }

    private static Date parseIssueDate(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                return format.parse(s);
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * A stored literal "null" string also counts as no masthead.
     */
    public boolean hasColorMasthead() {
        return mColorMasthead != null && !mColorMasthead.equals("null");
    }

    /**
     * Appends the height as a second query parameter after "?encoding=png". For example, height 80
     * gives "...?encoding=png&height=80".
     */
    public String getColorMasthead(int height) {
        return hasColorMasthead() ? mColorMasthead + String.format("&height=%s", height) : null;
    }

    public boolean hasWhiteMasthead() {
        return mWhiteMasthead != null && !mWhiteMasthead.equals("null");
    }

    public String getWhiteMasthead(int height) {
        return hasWhiteMasthead() ? mWhiteMasthead + String.format("&height=%s", height) : null;
    }

    /**
     * Uses a default preview width of 240.
     */
    public String getPagePreviewUrl(Service service, int pageNumber) {
        return getPagePreviewUrl(service, pageNumber, 240);
    }

    /**
     * The base URL is fetched only when the network is available and a service is given, and the
     * fetch blocks until the URL arrives. Otherwise the provider returns null. The parameters
     * carry the cid, page, issue date, version and width, and leave the other slots null.
     */
    public String getPagePreviewUrl(Service service, int pageNumber, int width) {
        final int page = pageNumber;
        return new ThumbnailUrl().create(new ThumbnailUrl.Provider() {
            @Override
            public String provideBaseUrl() {
                if (NetworkConnectionManager.isNetworkAvailable()
                        && service != null) {
                    return ClientConfigService.getThumbnailUrl(service).blockingGet();
                }
                return null;
            }

            @Override
            public ThumbnailUrl.Parameters provideParameters() {

                return new ThumbnailUrl.Parameters(mCId,
                        page,
                        mDate,
                        null,
                        mVersion,
                        null,
                        width,
                        null,
                        null);
            }
        });
    }

    /**
     * Cached after the first call. It starts as the cid and is replaced by the newspaper's slug
     * when the newspaper is found.
     */
    public String getSlug() {
        if (mSlug == null) {
            mSlug = getCid();
            Newspaper newspaper = ServiceLocator.getInstance()
                    .getNewspaperProvider()
                    .getNewspaper(getCid());
            if (newspaper != null) {
                mSlug = newspaper.getSlug();
            }
        }
        return mSlug;
    }
}
