/*
 * Models one catalog title (newspaper, magazine, book or document) and derives display and lookup
 * values from its fields. Instances come from SAX attributes or an XmlNode in a catalog feed, from
 * a library item, from a featured document, or from the small builder. Schedule strings are turned
 * into a Period by keyword lookup and then by a seven-day mask. Masthead URLs are built from
 * SmartFlowConfig's download URL plus an image id. Group items and merged items let one entry
 * combine rate, latest date and services across related titles. Equality and hashing use only cid
 * and latest issue date.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NewspaperIssueDescription;
import com.evsanor.pressreader.android.core.Period;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity;
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig;
import com.evsanor.pressreader.android.utils.json.JsonHelper;
import com.evsanor.pressreader.android.utils.misc.Extensions;
import com.evsanor.pressreader.android.utils.xml.XmlNode;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;

import timber.log.Timber;

public class Newspaper extends AbstractEntity implements Cloneable, NewspaperIssueDescription {

    /**
     * Matches a schedule whose first seven characters form a day mask, each position being that
     * weekday's letter in either case or '-', followed by anything. DOTALL lets the tail span line
     * breaks. For example "SMTWTFS" and "-M-W-F- extra" match, but "daily" does not.
     */
    private static final Pattern sSchedulePattern = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);
    /**
     * Character class that matches code points from the combining diacritical marks block;
     * getAlternativeNames applies it after NFKD decomposition to drop the accents split off from
     * base letters.
     */
    static final Pattern sDiacriticalMarks = Pattern.compile("[\\p{InCombiningDiacriticalMarks}+]");

    private MastheadInfo mMastHead;
    private long mOrder;
    /**
     * Together with mCid this is the whole identity used by equals and hashCode; it also drives
     * the group-date and serviceContainsDate checks.
     */
    public Date latestIssueDate;
    private String mCid;
    private String mTitle;
    /**
     * Lazily filled cache for getTitleSimplified; setTitle does not clear it, so a title changed
     * after the first read keeps the old simplified value.
     */
    private String mTitleSimplied;
    private String mSupplementName;
    private String mParentName;
    private boolean mReadingAllowed;
    private boolean mPrintingAllowed;
    private boolean mExportAllowed;
    private boolean mEnableSmart;
    private int mBackgroundColor;
    private String mMedia;
    private boolean mIsRightToLeft;
    private int mRate;
    private String mSchedule;
    private boolean mSubscribed;
    private String mParentCid;
    private boolean mIsFavorite;
    private boolean mIsFree;
    private String mCountryISOCode;
    private Country mCountry;
    private Language mLanguage;
    /**
     * Defaults to Newspaper so entries built by the builder or the library-item factory have a
     * type without setting one.
     */
    private NewspaperType mType = NewspaperType.Newspaper;
    private String mRegionalParentName;
    private String mRegionalParentCid;
    private boolean mIsLanguageSupported;
    private String mLanguageIso;
    private int mSupplementsCount;
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Same title offered by other services; may stay null, and getServices and serviceContainsDate
     * treat null and empty alike.
     */
    private List<Newspaper> mMergedItems;
    public int mIssueVersion;
    public String mExpungeVersion = "";
    public int mLayoutVersion;
    /**
     * Only the exact value 1 counts as disabled in isRadioDisabled; any other number, including 0
     * and 2, leaves radio enabled.
     */
    public int mRadioDisabled; // 1 = disabled
    public List<Category> categories;
    public List<Category> regions;
    public List<Country> countries;
    public Newspaper nightEdition;
    /**
     * Starts true; only the library-item factory turns it off, for items marked as advice.
     */
    public boolean mFilterCompliant = true;
    /**
     * Created eagerly so getGroupItems never returns null and the group aggregations can iterate
     * it without checks.
     */
    private List<Newspaper> mGroupItems = new ArrayList<>();
    private boolean mIsGroup;
    private String mAlternativeNames;
    /**
     * Set only by the featured-document factory; other construction paths leave it null.
     */
    private String mDocumentThumbnailImageId;
    public Date latestIssueActivationDate;
    private String mSlug;
    public FeaturedContentEntity.Document document;
    public List<String> parentCidList;


    //region flag attributes
    private boolean mIsFeatured;
    /**
     * Boxed so "no featured order" can be kept as null, separate from an order of 0.
     */
    private Integer mFeaturedOrder;
    //endregion

    public static class NewspaperBuilder {
        private Newspaper mItem;

        public NewspaperBuilder() {
            this.mItem = new Newspaper();
        }

        /**
         * Reads the id from the service, so the argument must not be null.
         */
        public NewspaperBuilder setService(Service service) {
            mItem.setServiceId(service.getId());
            return this;
        }

        public NewspaperBuilder setService(long serviceId) {
            mItem.setServiceId(serviceId);
            return this;
        }

        public NewspaperBuilder setTitle(String title) {
            mItem.mTitle = title;
            return this;
        }

        public NewspaperBuilder setCid(String cid) {
            mItem.mCid = cid;
            return this;
        }

        public Newspaper build() {
            return mItem;
        }
    }

    /**
     * Fills a Newspaper from one SAX element. The cid and parent-cid are lowercased with
     * Locale.US, so both attributes must be present, or Attributes.getValue returns null and
     * toLowerCase throws. Absent boolean attributes go through getBoolAttrValue; the type falls
     * back to Newspaper. Unlike the XmlNode overload, this path does not read alternative-names.
     */
    public static Newspaper create(long serviceId, Attributes attributes) {
        Newspaper item = new Newspaper();
        item.setServiceId(serviceId);
        item.mCid = attributes.getValue("cid").toLowerCase(Locale.US);
        item.mTitle = attributes.getValue("title");
        item.mParentName = attributes.getValue("parent-name");
        item.mReadingAllowed = Extensions.getBoolAttrValue(attributes.getValue("reading-allowed"));
        item.mPrintingAllowed = Extensions.getBoolAttrValue(attributes.getValue("printing-allowed"));
        item.mExportAllowed = Extensions.getBoolAttrValue(attributes.getValue("export-allowed"));
        item.mEnableSmart = Extensions.getBoolAttrValue(attributes.getValue("enable-smart"));
        // The color attribute is parsed with radix 16 and Color.WHITE is passed as the fallback
        // value.
        item.mBackgroundColor = Extensions.getIntAttrValue(attributes.getValue("image-background-color"), 16, Color.WHITE);
        item.mMedia = attributes.getValue("media");
        item.mIsRightToLeft = Extensions.getBoolAttrValue(attributes.getValue("is-right-to-left"));
        // Rate and preview sizes are parsed in base 10 with 0 passed as the fallback.
        item.mRate = Extensions.getIntAttrValue(attributes.getValue("rate"), 10, 0);
        item.mSupplementName = attributes.getValue("supplement-name");
        item.mSchedule = attributes.getValue("schedule");
        item.mSubscribed = Extensions.getBoolAttrValue(attributes.getValue("subscribed"));
        item.mCountryISOCode = attributes.getValue("countryISOCode");
        // The ISO code goes both into the Language object and into mLanguageIso, so later setters
        // must keep the two in step by hand.
        item.mLanguage = new Language(attributes.getValue("language"), attributes.getValue("languageISOCode"));
        item.mLanguageIso = attributes.getValue("languageISOCode");
        item.mIsFavorite = Extensions.getBoolAttrValue(attributes.getValue("is-favorite"));
        item.mIsFree = Extensions.getBoolAttrValue(attributes.getValue("is-free"));
        item.mParentCid = attributes.getValue("parent-cid").toLowerCase(Locale.US);
        item.mIsLanguageSupported = Extensions.getBoolAttrValue(attributes.getValue("is-language-supported"));
        item.mType = NewspaperType.parse(Extensions.optGetValue(attributes, "type", NewspaperType.Newspaper.name()));
        item.mPreviewWidth = Extensions.getIntAttrValue(attributes.getValue("preview-width"), 10, 0);
        item.mPreviewHeight = Extensions.getIntAttrValue(attributes.getValue("preview-height"), 10, 0);
        item.mRegionalParentCid = attributes.getValue("regional-parent-cid");
        item.mRegionalParentName = attributes.getValue("regional-parent-name");
        item.mSlug = attributes.getValue("slug");
        return item;
    }

    /**
     * Same field mapping as the SAX overload, plus alternative-names for search. cid and
     * parent-cid are lowercased directly, so getAttribute must return non-null for both.
     */
    public static Newspaper create(long serviceId, XmlNode xml) {
        Newspaper item = new Newspaper();
        item.setServiceId(serviceId);
        item.mCid = xml.getAttribute("cid").toLowerCase(Locale.US);
        item.mTitle = xml.getAttribute("title");
        item.mParentName = xml.getAttribute("parent-name");
        item.mReadingAllowed = Extensions.getBoolAttrValue(xml.getAttribute("reading-allowed"));
        item.mPrintingAllowed = Extensions.getBoolAttrValue(xml.getAttribute("printing-allowed"));
        item.mExportAllowed = Extensions.getBoolAttrValue(xml.getAttribute("export-allowed"));
        item.mEnableSmart = Extensions.getBoolAttrValue(xml.getAttribute("enable-smart"));
        item.mBackgroundColor = Extensions.getIntAttrValue(xml.getAttribute("image-background-color"), 16, Color.WHITE);
        item.mMedia = xml.getAttribute("media");
        item.mIsRightToLeft = Extensions.getBoolAttrValue(xml.getAttribute("is-right-to-left"));
        item.mRate = Extensions.getIntAttrValue(xml.getAttribute("rate"), 10, 0);
        item.mSupplementName = xml.getAttribute("supplement-name");
        item.mSchedule = xml.getAttribute("schedule");
        item.mSubscribed = Extensions.getBoolAttrValue(xml.getAttribute("subscribed"));
        item.mCountryISOCode = xml.getAttribute("countryISOCode");
        item.mLanguage = new Language(xml.getAttribute("language"), xml.getAttribute("languageISOCode"));
        item.mLanguageIso = xml.getAttribute("languageISOCode");
        item.mIsFavorite = Extensions.getBoolAttrValue(xml.getAttribute("is-favorite"));
        item.mIsFree = Extensions.getBoolAttrValue(xml.getAttribute("is-free"));
        item.mParentCid = xml.getAttribute("parent-cid").toLowerCase(Locale.US);
        item.mIsLanguageSupported = Extensions.getBoolAttrValue(xml.getAttribute("is-language-supported"));
        item.mType = NewspaperType.parse(Extensions.optGetValue(xml, "type", NewspaperType.Newspaper.name()));
        item.mPreviewWidth = Extensions.getIntAttrValue(xml.getAttribute("preview-width"), 10, 0);
        item.mPreviewHeight = Extensions.getIntAttrValue(xml.getAttribute("preview-height"), 10, 0);
        item.mRegionalParentCid = xml.getAttribute("regional-parent-cid");
        item.mRegionalParentName = xml.getAttribute("regional-parent-name");
        item.mAlternativeNames = xml.getAttribute("alternative-names");
        item.mSlug = xml.getAttribute("slug");
        return item;
    }

    /**
     * Builds a minimal entry from a library item. The service id is set only when the item's
     * service name resolves through the ServiceManager; otherwise it keeps AbstractEntity's value.
     * The cid is copied as is, not lowercased, unlike the XML factories.
     */
    public static Newspaper create(MyLibraryItem item) {
        Newspaper newspaper = new Newspaper();
        String serviceName = item.getServiceName();
        Service service = serviceName != null ?
                ServiceLocator.getInstance()
                        .getServiceManager().getByName(serviceName)
                : null;
        if (service != null) {
            newspaper.setServiceId(service.getId());
        }
        newspaper.mCid = item.getCid();
        newspaper.mTitle = item.getTitle();
        newspaper.latestIssueDate = item.getIssueDate();
        // Advice items are marked as not filter-compliant; all other library items stay compliant.
        newspaper.mFilterCompliant = !item.isAdvice();
        return newspaper;
    }

    /**
     * The numeric document id becomes the cid, and the Document type makes getDocumentId return
     * "doc_id_" plus that cid. No service id is set, and getThumbnail must be non-null here.
     */
    public static Newspaper create(FeaturedContentEntity.Document item) {
        Newspaper newspaper = new Newspaper();
        newspaper.mCid = String.valueOf(item.getId());
        newspaper.mTitle = item.getTitle();
        newspaper.mType = NewspaperType.Document;
        newspaper.mDocumentThumbnailImageId = item.getThumbnail().getImageId();
        newspaper.document = item;
        return newspaper;
    }

    /**
     * Looks up the mastheads object under either key casing and prefers the white image id,
     * falling back to the color id. The URL is the download URL, the id, "?encoding=png" and
     * "&height=" plus the height; with id "abc" and height 40 the tail is
     * "abc?encoding=png&height=40". A null height is formatted as the text "null". Returns null
     * when neither id nor the mastheads object exists.
     */
    public static String buildWhiteMastheadUrl(JsonObject introduction, Integer targetHeight) {
        JsonObject mastHeadJson = JsonHelper.getAsJsonObjectFromKeys(introduction, "Mastheads", "mastheads");

        if (mastHeadJson != null) {
            String colorImageId = JsonHelper.getFromKeys(mastHeadJson, null, new String[]{"ColorImageId", "colorImageId"});
            String whiteImageId = JsonHelper.getFromKeys(mastHeadJson, null, new String[]{"WhiteImageId", "whiteImageId"});
            if (whiteImageId != null) {
                return SmartFlowConfig.getInstance().getValue().getDownloadUrl() + whiteImageId + "?encoding=png" + String.format("&height=%s", targetHeight);
            } else if (colorImageId != null) {
                return SmartFlowConfig.getInstance().getValue().getDownloadUrl() + colorImageId + "?encoding=png" + String.format("&height=%s", targetHeight);
            }
        }
        return null;

    }

    /**
     * Same URL shape as buildWhiteMastheadUrl but with the opposite preference: color id first,
     * white id only when color is missing.
     */
    public static String buildColorMastheadUrl(JsonObject introduction, Integer targetHeight) {
        JsonObject mastHeadJson = JsonHelper.getAsJsonObjectFromKeys(introduction, "Mastheads", "mastheads");

        if (mastHeadJson != null) {
            String colorImageId = JsonHelper.getFromKeys(mastHeadJson, null, new String[]{"ColorImageId", "colorImageId"});
            String whiteImageId = JsonHelper.getFromKeys(mastHeadJson, null, new String[]{"WhiteImageId", "whiteImageId"});
            if (colorImageId != null) {
                return SmartFlowConfig.getInstance().getValue().getDownloadUrl() + colorImageId + "?encoding=png" + String.format("&height=%s", targetHeight);
            } else if (whiteImageId != null) {
                return SmartFlowConfig.getInstance().getValue().getDownloadUrl() + whiteImageId + "?encoding=png" + String.format("&height=%s", targetHeight);
            }
        }
        return null;

    }

    /**
     * Uses the stored MastheadInfo instead of JSON. With useWhiteMastheadOnly false the color
     * image wins when present; with it true only the white image is used, so a masthead that has
     * just a color image yields null.
     */
    public static String buildMastheadUrl(Newspaper newspaper, Integer targetHeight, boolean useWhiteMastheadOnly) {
        if (newspaper.getMastHead() != null) {

            if (newspaper.getMastHead().colorImageId != null && !useWhiteMastheadOnly) {
                return SmartFlowConfig.getInstance().getValue().getDownloadUrl() + newspaper.getMastHead().colorImageId + "?encoding=png" + String.format("&height=%s", targetHeight);
            } else if (newspaper.getMastHead().whiteImageId != null) {
                return SmartFlowConfig.getInstance().getValue().getDownloadUrl() + newspaper.getMastHead().whiteImageId + "?encoding=png" + String.format("&height=%s", targetHeight);
            }
        }
        return null;

    }

    /**
     * Public helper to simplify title based on current title, used by Newspaper getTitleSimplified()
     *
     * @param title title to simplify
     * @return simplified title
     */
    public static String simplifyTitle(final String title) {
        // Removes a single leading "The " (case-sensitive, one space) and trims; "The Times"
        // becomes "Times" while "Theatre" and "THE X" are unchanged. A null title throws.
        return title.replaceFirst("^The ", "").trim();
    }

    /**
     * True for a missing or empty schedule and for any schedule starting with a day mask; keyword
     * schedules such as "weekly" return false.
     */
    public static boolean showFullDate(String schedule) {
        return TextUtils.isEmpty(schedule) || sSchedulePattern.matcher(schedule).matches();
    }


    /**
     * Resolves a schedule string in two stages: an exact keyword match on the lowercased text,
     * then, for strings of seven or more characters, a day-mask reading. Null, empty and
     * unrecognised input all give null.
     */
    public static Period getSchedulePeriod(String schedule) {
        if (schedule == null || schedule.length() <= 0) {
            return null;
        }

        String scheduleString = schedule.toLowerCase(Locale.US);
        // The comparison runs on the lowercased copy, so "Daily", "DAILY" and "daily" map alike.
        if ("daily".equals(scheduleString) || "smtwsfs".equals(scheduleString)) {
            return Period.Daily;
        } else if ("weekly".equals(scheduleString)) {
            return Period.Weekly;
        } else if ("biweekly".equals(scheduleString) || "bi-weekly".equals(scheduleString) ||
                "fortnightly".equals(scheduleString) || "smtwtfsbiweekly".equals(scheduleString)) {
            return Period.BiWeekly;
        } else if ("monthly".equals(scheduleString)) {
            return Period.Monthly;
        } else if ("bimonthly".equals(scheduleString)
                || "bi-monthly".equals(scheduleString)) {
            return Period.BiMonthly;
        } else if ("quarterly".equals(scheduleString)) {
            return Period.Quarterly;
        } else if ("semiannual".equals(scheduleString)
                || "semi annual".equals(scheduleString)
                || "semi-annual".equals(scheduleString)) {
            return Period.HalfYearly;
        } else if ("annual".equals(scheduleString)) {
            return Period.Yearly;
        } else if ("biannual".equals(scheduleString)
                || "bi-annual".equals(scheduleString)) {
            return Period.BiYearly;
        } else if ("irregular".equals(scheduleString)) {
            return Period.Irregular;
        } else if ("oneoff".equals(scheduleString)
                || "one-off".equals(scheduleString)) {
            return Period.OneOff;
        }

        // Non-keyword strings shorter than seven characters cannot hold a mask and fall through to
        // null.
        if (schedule.length() >= 7) {
            String daysString = schedule.substring(0, 7);

            // Every occurrence of the seven-character prefix is removed and the rest trimmed, then
            // resolved recursively; an empty remainder gives null at the top of the recursive
            // call.
            String extraString = schedule.replace(daysString, "").trim();
            Period period = getSchedulePeriod(extraString);
            // A trailing keyword wins only when its Period is declared after Weekly; a trailing
            // "daily" or "weekly" is ignored in favour of counting mask days.
            if (period != null && period.ordinal() > Period.Weekly.ordinal()) {
                return period;
            }

            if (sSchedulePattern.matcher(daysString).matches()) {
                int length = Math.min(7, daysString.length());
                int workingDaysCount = 0;
                for (int i = 0; i < length; ++i) {
                    char day = daysString.charAt(i);
                    if (day != '-') {
                        workingDaysCount++;
                    }
                }
                // Counts the non-dash positions: "-M-----" has one day and gives Weekly, "SMTWTF-"
                // has six and gives Daily, while two to four days such as "SM-----" give null.
                if (workingDaysCount == 1) {
                    return Period.Weekly;
                } else if (workingDaysCount >= 5) {
                    return Period.Daily;
                }
            }
        }

        return null;
    }

    public Period getSchedulePeriod() {
        return getSchedulePeriod(mSchedule);
    }

    public MastheadInfo getMastHead() {
        return mMastHead;
    }

    public void setMastHead(MastheadInfo mastHead) {
        mMastHead = mastHead;
    }

    /**
     * Delegates to super.clone; if cloning is refused the exception is logged and null is
     * returned, so callers must handle a null copy.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
            return null;
        }
    }

    public long getOrder() {
        return mOrder;
    }

    public void setOrder(long newOrder) {
        mOrder = newOrder;
    }

    public String getCid() {
        return mCid;
    }

    public Date getIssueDate() {
        return latestIssueDate;
    }

    public int getIssueVersion() {
        return mIssueVersion;
    }

    public String getExpungeVersion() {
        return mExpungeVersion;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Computes on first use and caches; while the title is null or empty nothing is cached and
     * null is returned on every call.
     */
    public String getTitleSimplified() {
        if (mTitleSimplied == null) {
            if (!TextUtils.isEmpty(mTitle)) {
                mTitleSimplied = simplifyTitle(mTitle);
            }
        }
        return mTitleSimplied;
    }

    public String getSupplementName() {
        return mSupplementName;
    }

    public void setSupplementName(String mSupplementName) {
        this.mSupplementName = mSupplementName;
    }

    public String getParentName() {
        return mParentName;
    }

    public void setParentName(String mParentName) {
        this.mParentName = mParentName;
    }

    public boolean getReadingAllowed() {
        return mReadingAllowed;
    }

    public void setReadingAllowed(boolean mReadingAllowed) {
        this.mReadingAllowed = mReadingAllowed;
    }

    public boolean getPrintingAllowed() {
        return mPrintingAllowed;
    }

    public void setPrintingAllowed(boolean mPrintingAllowed) {
        this.mPrintingAllowed = mPrintingAllowed;
    }

    public boolean getExportAllowed() {
        return mExportAllowed;
    }

    public void setExportAllowed(boolean mExportAllowed) {
        this.mExportAllowed = mExportAllowed;
    }

    public boolean getEnableSmart() {
        return mEnableSmart;
    }

    public boolean hasSupplements() {
        return mSupplementsCount > 0;
    }

    public void setEnableSmart(boolean mEnableSmart) {
        this.mEnableSmart = mEnableSmart;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
    }

    public String getMedia() {
        return mMedia;
    }

    public void setMedia(String mMedia) {
        this.mMedia = mMedia;
    }

    public boolean isRightToLeft() {
        return mIsRightToLeft;
    }

    /**
     * Maps the right-to-left flag to the text "RTL" or "LTR".
     */
    public String getReadingDirection() {
        return mIsRightToLeft ? "RTL" : "LTR";
    }

    public int getRate() {
        return mRate;
    }

    public void setRate(int mRate) {
        this.mRate = mRate;
    }

    /**
     * Highest rate among this entry and its group items; with own rate 3 and items rated 5 and 2
     * the result is 5, and an empty group returns the own rate.
     */
    public int getGroupRate() {
        int rate = mRate;
        for (Newspaper item : getGroupItems()) {
            rate = Math.max(rate, item.getRate());
        }
        return rate;
    }

    /**
     * Latest issue date across the entry and its group. A null date so far is replaced by the next
     * item's date even if that is null too; after that only a non-null, strictly later date
     * replaces it.
     */
    public Date getGroupLatestIssueDate() {
        Date date = latestIssueDate;
        for (Newspaper item : getGroupItems()) {
            if (date == null || (item.latestIssueDate != null && item.latestIssueDate.compareTo(date) > 0)) {
                date = item.latestIssueDate;
            }
        }
        return date;
    }

    public String getSchedule() {
        return mSchedule;
    }

    public void setSchedule(final String schedule) {
        mSchedule = schedule;
    }

    public boolean getSubscribed() {
        return mSubscribed;
    }

    public void setSubscribed(final boolean subscribed) {
        mSubscribed = subscribed;
    }

    public String getParentCid() {
        return mParentCid;
    }

    public void setParentCid(String parentCid) {
        this.mParentCid = parentCid;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    public boolean isFree() {
        return mIsFree;
    }

    /**
     * A missing code is reported as an empty string rather than null.
     */
    public String getCountryISOCode() {
        if (mCountryISOCode == null) {
            return "";
        }
        return mCountryISOCode;
    }

    public void setCountryISOCode(String countryISOCode) {
        mCountryISOCode = countryISOCode;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public void setLanguage(Language language) {
        mLanguage = language;
    }

    public NewspaperType getType() {
        return mType;
    }

    public void setType(NewspaperType type) {
        mType = type;
    }

    public String getRegionalParentName() {
        return mRegionalParentName;
    }

    public void setRegionalParentName(String regionalParentName) {
        mRegionalParentName = regionalParentName;
    }

    public String getRegionalParentCid() {
        return mRegionalParentCid;
    }

    public void setRegionalParentCid(String regionalParentCid) {
        mRegionalParentCid = regionalParentCid;
    }

    /**
     * A supplement is an entry whose parent cid is non-empty and differs from its own cid; the
     * comparison is case-sensitive, which matches because the XML factories lowercase both. A null
     * cid with a non-empty parent cid throws here.
     */
    public boolean isSupplement() {
        if (TextUtils.isEmpty(mParentCid)) {
            return false;
        } else if (mCid.equals(mParentCid)) {
            return false;
        }
        return true;
    }

    public boolean isLanguageSupported() {
        return mIsLanguageSupported;
    }

    public String getLanguageIso() {
        return mLanguageIso;
    }

    public void setLanguageIso(String languageIso) {
        mLanguageIso = languageIso;
    }

    public Country getCountry() {
        return mCountry;
    }

    public void setCountry(Country country) {
        mCountry = country;
    }

    public void setIsRightToLeft(boolean isRightToLeft) {
        this.mIsRightToLeft = isRightToLeft;
    }

    public void setIsFree(boolean isFree) {
        this.mIsFree = isFree;
    }

    public void setIsLanguageSupported(boolean isLanguageSupported) {
        this.mIsLanguageSupported = isLanguageSupported;
    }

    public int getSupplementsCount() {
        return mSupplementsCount;
    }

    public void setSupplementsCount(int supplementsCount) {
        mSupplementsCount = supplementsCount;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.mPreviewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.mPreviewHeight = previewHeight;
    }

    /**
     * Asks the newspaper provider for every service that lists this cid.
     */
    public List<Service> getAvailableServices() {
        return ServiceLocator.getInstance().getNewspaperProvider().getServices(mCid);
    }

    /**
     * Creates and stores an empty list on first call, so the returned list is the live field and
     * additions to it are kept.
     */
    public List<Newspaper> getMergedItems() {
        if (mMergedItems == null) {
            mMergedItems = new ArrayList<>();
        }
        return mMergedItems;
    }

    public void setMergedItems(List<Newspaper> mergedItems) {
        mMergedItems = mergedItems;
    }

    public Date getMaxIssueDate() {
        return latestIssueDate;
    }

    /**
     * Collects services keyed by name, so a service reached both directly and through a merged
     * item appears once. Merged items are walked recursively through their own getServices. The
     * own service is included only when its id resolves; the result order follows Hashtable
     * iteration and is not fixed.
     */
    public List<Service> getServices() {
        Hashtable<String, Service> services = new Hashtable<>();
        Service service = ServiceLocator.getInstance().getServiceManager().getById(getServiceId());
        if (service != null) {
            services.put(service.getName(), service);
        }

        if (mMergedItems != null && !mMergedItems.isEmpty()) {
            for (Newspaper item : mMergedItems) {
                for (Service s : item.getServices()) {
                    services.put(s.getName(), s);
                }
            }
        }

        return new ArrayList<>(services.values());
    }

    /**
     * True when this entry or one of its direct merged items has exactly this latest issue date
     * and belongs to the given service id. A null date or service gives false.
     */
    public boolean serviceContainsDate(Service service, Date date) {
        if (date == null || service == null) {
            return false;
        }
        List<Newspaper> items = new ArrayList<>();
        items.add(this);
        if (mMergedItems != null && !mMergedItems.isEmpty()) {
            items.addAll(mMergedItems);
        }
        for (Newspaper item : items) {
            if (date.equals(item.latestIssueDate) && service.getId() == item.getServiceId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * All three conditions must hold: radio not disabled, language supported, and a layout version
     * above 0.
     */
    public boolean isRadioSupported() {
        return !isRadioDisabled() && isLanguageSupported() && mLayoutVersion > 0;
    }

    public boolean isRadioDisabled() {
        return mRadioDisabled == 1;
    }

    public boolean isFeatured() {
        return mIsFeatured;
    }

    public void setIsFeatured(boolean isFeatured) {
        mIsFeatured = isFeatured;
    }

    public Integer getFeaturedOrder() {
        return mFeaturedOrder;
    }

    public void setFeaturedOrder(Integer featuredOrder) {
        mFeaturedOrder = featuredOrder;
    }

    public boolean isGroup() {
        return mIsGroup;
    }

    public void setGroup(boolean group) {
        mIsGroup = group;
    }

    public List<Newspaper> getGroupItems() {
        return mGroupItems;
    }

    /**
     * Builds extra search text. The title is added only in accent-stripped form and only if NFKD
     * changes it; the raw alternative names follow, then their stripped form if decomposition
     * changes them. Title "Café" with alternative names "Le Monde" gives "Cafe Le Monde"; plain
     * "Times" with no alternatives gives "". The title must not be null.
     */
    public String getAlternativeNames() {
        StringBuilder result = new StringBuilder();

        String normalizedTitle = Normalizer.normalize(mTitle, Normalizer.Form.NFKD);
        if (!mTitle.equals(normalizedTitle)) {
            normalizedTitle = sDiacriticalMarks.matcher(normalizedTitle).replaceAll("");
            result.append(normalizedTitle);
        }

        if (!TextUtils.isEmpty(mAlternativeNames)) {
            if (result.length() > 0) {
                result.append(" ");
            }
            result.append(mAlternativeNames);

            normalizedTitle = Normalizer.normalize(mAlternativeNames, Normalizer.Form.NFKD);
            if (!mAlternativeNames.equals(normalizedTitle)) {
                normalizedTitle = sDiacriticalMarks.matcher(normalizedTitle).replaceAll("");
                result.append(" ").append(normalizedTitle);
            }
        }
        return result.toString();
    }

    /**
     * Only Document entries get an id, formed as "doc_id_" plus the cid; every other type returns
     * null.
     */
    public String getDocumentId() {
        return mType == NewspaperType.Document ? ("doc_id_" + mCid) : null;
    }

    public String getDocumentThumbnailImageId() {
        return mDocumentThumbnailImageId;
    }

    @Override
    public boolean isSponsored() {
        return false;
    }

    /**
     * Returns the title followed by a space when a title exists, otherwise falls back to the
     * superclass text.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(mTitle)) {
            result.append(mTitle + " ");
        }

        if (result.length() > 0) {
            return result.toString();
        }

        return super.toString();
    }

    @Override
    public String getServiceName() {
        Service service = ServiceLocator.getInstance().getServiceManager().getById(getServiceId());
        return service != null ? service.getName() : null;
    }

    /**
     * Entries are equal when they share the exact class, cid and latest issue date; service and
     * every other field are ignored, so the same title with the same date from two services
     * compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Newspaper other = (Newspaper) o;
        return (Extensions.equals(this.latestIssueDate, other.latestIssueDate)
                && Extensions.equals(this.mCid, other.mCid));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCid == null) ? 0 : mCid.hashCode());
        result = prime * result + ((latestIssueDate == null) ? 0 : latestIssueDate.hashCode());
        return result;
    }

    /**
     * Falls back to the cid when no slug was supplied.
     */
    public String getSlug() {
        return mSlug == null ? mCid : mSlug;
    }

    public void setSlug(String slug) {
        mSlug = slug;
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    public enum NewspaperType {
        Newspaper,
        Magazine,
        Book,
        Document;

        /**
         * Case-insensitive match on the three non-default names; null or any other text yields
         * Newspaper.
         */
        public static NewspaperType parse(String name) {
            if ("Magazine".equalsIgnoreCase(name)) {
                return Magazine;
            } else if ("Book".equalsIgnoreCase(name)) {
                return Book;
            } else if ("Document".equalsIgnoreCase(name)) {
                return Document;
            }
            return Newspaper;
        }

        /**
         * Reads the plural label from resources through the ServiceLocator context, so it needs
         * that context to be set up.
         */
        public String getLocalizedName() {
            switch (this) {
                case Magazine:
                    return ServiceLocator.getInstance().getContext().getResources().getString(R.string.magazines);
                case Book:
                    return ServiceLocator.getInstance().getContext().getResources().getString(R.string.books);
                case Document:
                    return ServiceLocator.getInstance().getContext().getResources().getString(R.string.documents);
                case Newspaper:
                default:
                    return ServiceLocator.getInstance().getContext().getResources().getString(R.string.newspapers);
            }
        }

        /**
         * Fixed lowercase labels that do not depend on the device locale, unlike getLocalizedName.
         */
        public String getAnalyticsName() {
            switch (this) {
                case Magazine:
                    return "magazine";
                case Book:
                    return "book";
                case Document:
                    return "document";
                case Newspaper:
                    return "newspaper";
                default:
                    return "";
            }
        }
    }
}
