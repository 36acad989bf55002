/*
 * Holds one subscription plan's display strings, flags and optional promo campaign, and passes it
 * between Android components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. The price is kept as formatted text, and helpers strip it to
 * digits and dots to get a numeric value, a free flag and the currency text around the number.
 * getFormatterString fills price, duration and start-date placeholders in a template from the same
 * fields.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.pressreader.android.utils.misc.Extensions;
import com.evsanor.pressreader.android.utils.misc.StringFormatterKt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class Subscription implements Parcelable {
    private String mId;
    private String mName;
    private String mPrice;

    private String mIssueBalance;
    private String mAdditionalIssuesPrice;

    private String mAlerts;
    private String mBackIssues;
    private String mAutoDownloads;
    private String mReadingMap;

    private boolean mIsFeatured;
    private boolean mIsPopular;
    private boolean mAutoRenewed;
    private boolean mPrintSubscription;

    private PromoCampaign mPromoCampaign;

    /**
     * Reads fields in the same order writeToParcel writes them, so adding, removing or reordering
     * a field in one method without the other shifts every later value. Booleans arrive as single
     * bytes, where 0 is false and anything else is true.
     */
    protected Subscription(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mPrice = in.readString();
        mIssueBalance = in.readString();
        mAdditionalIssuesPrice = in.readString();
        mAlerts = in.readString();
        mBackIssues = in.readString();
        mAutoDownloads = in.readString();
        mReadingMap = in.readString();
        mIsFeatured = in.readByte() != 0;
        mIsPopular = in.readByte() != 0;
        mAutoRenewed = in.readByte() !=0;
        mPrintSubscription = in.readByte() !=0;
        // The class loader is PromoCampaign's so the nested parcelable can be rebuilt; it may come
        // back null when no campaign was written.
        mPromoCampaign = in.readParcelable(PromoCampaign.class.getClassLoader());
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mId);
        out.writeString(mName);
        out.writeString(mPrice);
        out.writeString(mIssueBalance);
        out.writeString(mAdditionalIssuesPrice);
        out.writeString(mAlerts);
        out.writeString(mBackIssues);
        out.writeString(mAutoDownloads);
        out.writeString(mReadingMap);
        // Each boolean is written as one byte, 1 or 0, to match the readByte checks in the Parcel
        // constructor.
        out.writeByte((byte) (mIsFeatured ? 1 : 0));
        out.writeByte((byte) (mIsPopular ? 1 : 0));
        out.writeByte((byte) (mAutoRenewed ? 1 : 0));
        out.writeByte((byte) (mPrintSubscription ? 1 : 0));
        out.writeParcelable(mPromoCampaign, flags);
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public void setIssueBalance(String issueBalance) {
        mIssueBalance = issueBalance;
    }

    public void setAdditionalIssuesPrice(String additionalIssuesPrice) {
        mAdditionalIssuesPrice = additionalIssuesPrice;
    }

    public void setAlerts(String alerts) {
        mAlerts = alerts;
    }

    public void setBackIssues(String backIssues) {
        mBackIssues = backIssues;
    }

    public void setAutoDownloads(String autoDownloads) {
        mAutoDownloads = autoDownloads;
    }

    public void setReadingMap(String readingMap) {
        mReadingMap = readingMap;
    }

    public void setFeatured(boolean featured) {
        mIsFeatured = featured;
    }

    public void setPopular(boolean popular) {
        mIsPopular = popular;
    }

    public Subscription() {}

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getIssueBalance() {
        return mIssueBalance;
    }

    public String getAdditionalIssuesPrice() {
        return mAdditionalIssuesPrice;
    }

    public String getAlerts() {
        return mAlerts;
    }

    public String getBackIssues() {
        return mBackIssues;
    }

    public String getAutoDownloads() {
        return mAutoDownloads;
    }

    public String getReadingMap() {
        return mReadingMap;
    }

    public boolean isFreeSubscription() {
        // Uses -1 as the parse fallback, while getPriceRaw uses 0, so the two can disagree on the
        // same price text. mPrice must be non-null here, because clearPrice calls replaceAll on
        // it.
        return 0d == parsePrice(mPrice);
    }

    public boolean isFeatured() {
        return mIsFeatured;
    }

    public boolean isPopular() {
        return mIsPopular;
    }

    private double parsePrice(final String str) {
        return Extensions.tryParse(clearPrice(str), -1d);
    }

    private String cleanPrice() {
        return clearPrice(mPrice);
    }

    // Keeps only the digits and dots of a price string
    private String clearPrice(final String str) {
        return str.replaceAll("[^\\d.]+", "");
    }

    public double getPriceRaw() {
        return Extensions.tryParse(cleanPrice(), 0d);
    }

    public String getCurrency() {
        double price = getPriceRaw();
        String currency = cleanPrice();
        // Removes the numeric part from the original text to leave the currency. For example,
        // "$4.99" gives price 4.99 and cleaned text "4.99", so the result is "$". A price of zero
        // or less gives "". Digits split by a comma, as in "1,299", clean to "1299", which the
        // original does not contain, so the result is also "".
        return (price <= 0 || !mPrice.contains(currency)) ? "" : mPrice.replace(currency, "").trim();
    }

    public void setPromoCampaign(PromoCampaign promoCampaign) {
        mPromoCampaign = promoCampaign;
    }

    public PromoCampaign getPromoCampaign() {
        return mPromoCampaign;
    }

    public void setAutoRenewed(boolean autoRenewed) {
        mAutoRenewed = autoRenewed;
    }

    public boolean getAutoRenewed() {
        return mAutoRenewed;
    }

    public void setPrintSubscription(boolean printSubscription) {
        mPrintSubscription = printSubscription;
    }

    public boolean getPrintSubscription() {
        return mPrintSubscription;
    }

    public String getFormatterString(String string) {
        PromoCampaign promo = getPromoCampaign();
        HashMap<String, String> props = new HashMap<>();
        props.put("{price}", getPrice());
        if (promo != null) {
            Calendar calendar = Calendar.getInstance();
            // The start date is today plus the campaign's duration in days. For example, a 30-day
            // promo viewed on 1 March formats as "31 Mar" of that year, in the default locale.
            calendar.add(Calendar.DATE, promo.getDuration());
            props.put("{duration}", String.valueOf(promo.getDuration()));
            props.put("{start_date}", new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.getTime()));
        } else {
            // Without a campaign, the placeholders still get empty values.
            props.put("{duration}", "");
            props.put("{start_date}", "");
        }
        return StringFormatterKt.formatString(string, props);
    }
}
