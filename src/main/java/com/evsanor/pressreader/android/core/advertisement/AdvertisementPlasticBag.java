/*
 * Holds one custom bag definition read from the attributes of an XML element: the publication cid,
 * the issue date it targets, and image URLs for regular and newsstand bag variants along with the
 * newsstand layout. canBeApplied matches a definition to a library item by cid and issue date, and
 * setAdvertisementPlasticBag attaches every matching definition to the item. The is-custom checks
 * tell AdvertisementBagsDownloader which variant images to fetch.
 */
package com.evsanor.pressreader.android.core.advertisement;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

import timber.log.Timber;

public class AdvertisementPlasticBag {
    private String mCid;
    private Date mIssueDate;
    /**
     * True when the date attribute is missing or starts with 1/1/0001; mIssueDate then stays null.
     */
    private boolean mApplyToAllDates;

    private String mUrl;
    private String mUnreadUrl;
    private String mAdviceUrl;

    private StretchingEnum mNewstandStretching;
    private int mNewstandBagPosition;

    private String mNewstandUrl;
    private String mNewstandUnreadUrl;
    private String mNewstandAdviceUrl;

    public AdvertisementPlasticBag(Attributes xmlAttributes) {
        mCid = xmlAttributes.getValue("cid");
        try {
            String dateString = xmlAttributes.getValue("date");
            if (dateString == null || dateString.startsWith("1/1/0001")) {
                mApplyToAllDates = true;
            } else {
                // Dates are month/day/year, the same pattern formatDateForRequest writes.
                mIssueDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(dateString);
            }
        } catch (ParseException e) {
            Timber.e(e);
            // An unparsable date falls back to the moment of construction while mApplyToAllDates
            // stays false, so the bag only matches issue ids that carry that day.
            mIssueDate = new Date();
        }
        mUrl = xmlAttributes.getValue("url");
        mUnreadUrl = xmlAttributes.getValue("unreadUrl");
        mAdviceUrl = xmlAttributes.getValue("adviseUrl");

        mNewstandStretching = StretchingEnum.parse(xmlAttributes.getValue("stretchingNewstand"));
        // -1 is the fallback handed to tryParse for a missing position.
        mNewstandBagPosition = Extensions.tryParse(xmlAttributes.getValue("positionNewstand"), -1);

        mNewstandUrl = xmlAttributes.getValue("urlNewstand");
        mNewstandUnreadUrl = xmlAttributes.getValue("unreadUrlNewstand");
        mNewstandAdviceUrl = xmlAttributes.getValue("adviceUrlNewstand");
    }

    public String getCid() {
        return mCid;
    }

    public Date getIssueDate() {
        return mIssueDate;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUnreadUrl() {
        return mUnreadUrl;
    }

    public String getAdviceUrl() {
        return mAdviceUrl;
    }

    public String getNewstandUrl() {
        return mNewstandUrl;
    }

    public String getNewstandUnreadUrl() {
        return mNewstandUnreadUrl;
    }

    public String getNewstandAdviceUrl() {
        return mNewstandAdviceUrl;
    }

    public boolean isCustomBag() {
        return !Extensions.isNullOrEmpty(mUrl);
    }

    public boolean isCustomAdviceBag() {
        return !Extensions.isNullOrEmpty(mAdviceUrl);
    }

    public boolean isCustomUnreadBag() {
        return !Extensions.isNullOrEmpty(mUnreadUrl);
    }

    public boolean isCustomNewstandBag() {
        return !Extensions.isNullOrEmpty(mNewstandUrl);
    }

    public boolean isCustomNewstandAdviceBag() {
        return !Extensions.isNullOrEmpty(mNewstandAdviceUrl);
    }

    public boolean isCustomNewstandUnreadBag() {
        return !Extensions.isNullOrEmpty(mNewstandUnreadUrl);
    }

    public boolean isApplyToAllDates() {
        return mApplyToAllDates;
    }

    public StretchingEnum getNewstandStretching() {
        return mNewstandStretching;
    }

    public int getNewstandBagPosition() {
        return mNewstandBagPosition;
    }

    /**
     * The date test short-circuits when the bag applies to all dates, which avoids formatting the
     * null issue date. Otherwise the issue id must start with the cid followed by the issue date
     * as yyyyMMdd, that is, the cid plus eight digits for year, month and day.
     */
    public static boolean canBeApplied(AdvertisementPlasticBag advertisementPlasticBag, MyLibraryItem myLibraryItem) {
        return advertisementPlasticBag.getCid().equals(myLibraryItem.getCid()) &&
                (advertisementPlasticBag.isApplyToAllDates() || myLibraryItem.getIssueId().startsWith(advertisementPlasticBag.getCid() + new SimpleDateFormat("yyyyMMdd", Locale.US).format(advertisementPlasticBag.getIssueDate())));
    }

    public static void setAdvertisementPlasticBag(List<AdvertisementPlasticBag> advertisementPlasticBags, MyLibraryItem item) {
        // Bags are checked in list order, and every match is attached, not just the first.
        for (AdvertisementPlasticBag bag : advertisementPlasticBags) {
            if (canBeApplied(bag, item)) {
                item.attachAdvertisementPlasticBag(bag);
            }
        }
    }

    public static String formatDateForRequest(Date date) {
        return (new SimpleDateFormat("MM/dd/yyyy", Locale.US)).format(date);
    }

    public enum StretchingEnum {
        WIDTH, HEIGHT, FULL_SIZE, NONE;

        /**
         * Matching ignores case, so WIDTH or Width both give WIDTH; null and unknown values give
         * NONE.
         */
        public static StretchingEnum parse(String nodeValue) {
            if (nodeValue == null) {
                return NONE;
            }
            switch (nodeValue.toLowerCase()) {
                case "width":
                    return WIDTH;
                case "height":
                    return HEIGHT;
                case "fullsize":
                    return FULL_SIZE;
                case "none":
                default:
                    return NONE;
            }
        }
    }
}
