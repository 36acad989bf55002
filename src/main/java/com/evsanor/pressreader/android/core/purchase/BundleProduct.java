/*
 * Holds one purchasable bundle offer and lets it pass between Android components as a Parcelable.
 * The price is stored only as formatted display text. getPriceRaw and getCurrency re-derive the
 * number and the currency marker from that text on each call, through the shared cleanPrice step.
 * The Parcel constructor and writeToParcel must handle the fields in the same order, and Period
 * travels as an int plus a one-letter code.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.pressreader.android.utils.misc.Extensions;

public class BundleProduct implements Parcelable {
    private String name;
    private int id;
    private boolean isSubscription;
    private boolean isConsumable;
    private boolean isRenewable;
    private String formattedPrice;
    private Period period;

    public BundleProduct() {

    }

    public BundleProduct(int id, String name, boolean isSubscription, boolean isConsumable, boolean isRenewable, String price, Period period) {
        this.id = id;
        this.name = name;
        this.isSubscription = isSubscription;
        this.isConsumable = isConsumable;
        this.isRenewable = isRenewable;
        this.formattedPrice = price;
        this.period = period;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSubscription() {
        return isSubscription;
    }

    public Period getPeriod() {
        return period;
    }

    public void setSubscription(boolean subscription) {
        isSubscription = subscription;
    }

    public boolean isConsumable() {
        return isConsumable;
    }

    public void setConsumable(boolean consumable) {
        isConsumable = consumable;
    }

    public boolean isRenewable() {
        return isRenewable;
    }

    public void setRenewable(boolean renewable) {
        isRenewable = renewable;
    }


    public String getPrice() {
        return formattedPrice;
    }

    /**
     * Removes every run of characters that is neither a digit nor a dot, so "$4.99" becomes "4.99"
     * and a grouped "1,299.00" becomes "1299.00"; a null formattedPrice makes this throw.
     */
    private String cleanPrice() {
        return formattedPrice.replaceAll("[^\\d.]+", "");
    }

    /**
     * Passes the stripped text and 0d to Extensions.tryParse, so the result depends only on digits
     * and dots in the display string.
     */
    public double getPriceRaw() {
        return Extensions.tryParse(cleanPrice(), 0d);
    }

    /**
     * Deletes the cleaned number from the formatted text and trims what is left, so "$4.99" gives
     * "$". It returns "" when the amount is not positive or when the cleaned number does not occur
     * verbatim, as with "1,299.00", whose stripped form "1299.00" is not in the original.
     */
    public String getCurrency() {
        double amount = getPriceRaw();
        String parsedPrice = cleanPrice();
        if (amount > 0 && formattedPrice.contains(parsedPrice)) {
            return formattedPrice.replace(parsedPrice, "").trim();
        }
        return "";
    }

    public void setPrice(String price) {
        this.formattedPrice = price;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one side must
     * be mirrored in the other or later fields are misread.
     */
    protected BundleProduct(Parcel in) {
        id = in.readInt();
        name = in.readString();
        isSubscription = in.readInt() == 1;
        isConsumable = in.readInt() == 1;
        isRenewable = in.readInt() == 1;
        formattedPrice = in.readString();
        period = new Period(in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(isSubscription ? 1 : 0);
        dest.writeInt(isConsumable ? 1 : 0);
        dest.writeInt(isRenewable ? 1 : 0);
        dest.writeString(formattedPrice);
        dest.writeInt(period.value);
        // Encodes the dimension as "d" or "m" for the Period constructor, which turns "d" back
        // into Days and treats every other code as Months.
        dest.writeString(period.dimension == Period.PeriodDimension.Days ? "d" : "m");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BundleProduct> CREATOR = new Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel in) {
            return new BundleProduct(in);
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };

    public static class Period {
        public enum PeriodDimension {Days, Months}

        public int value;
        public PeriodDimension dimension;

        public Period(int value, String dimension) {
            this.value = value;
            // Any value other than exactly "d", including null or "D", yields Months.
            this.dimension = "d".equals(dimension) ? PeriodDimension.Days : PeriodDimension.Months;
        }
    }
}
