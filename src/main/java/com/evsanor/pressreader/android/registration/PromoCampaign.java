/*
 * Parcelable holder for a promo campaign's price, id and duration, so it can travel through a
 * Parcel.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoCampaign implements Parcelable {
    private String mPrice;
    private String mId;
    private int mDuration;

    /**
     * Reads the fields in the order writeToParcel writes them (price, id, duration); changing one
     * order without the other scrambles the values.
     */
    protected PromoCampaign(Parcel in) {
        mPrice = in.readString();
        mId = in.readString();
        mDuration = in.readInt();
    }

    public PromoCampaign() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPrice);
        dest.writeString(mId);
        dest.writeInt(mDuration);
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getId() {
        return mId;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * Zero: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PromoCampaign> CREATOR = new Creator<PromoCampaign>() {
        @Override
        public PromoCampaign createFromParcel(Parcel in) {
            return new PromoCampaign(in);
        }

        @Override
        public PromoCampaign[] newArray(int size) {
            return new PromoCampaign[size];
        }
    };
}
