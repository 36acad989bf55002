/*
 * Holds a trial-eligibility answer that Gson fills from the JSON keys isEligible, promoCode and
 * notEligibleReason, and lets it be passed between Android components as a Parcelable. Equality
 * and hash code use only the eligible flag, so two responses with different promo codes or reasons
 * compare equal. The parcel constructor must read the fields in the order writeToParcel writes
 * them: flag byte, then string, then int.
 */
package com.evsanor.pressreader.android.banners.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evsanor.pressreader.android.banners.BannerEligibilityResponse;

public class TrialEligibilityResponse implements Parcelable, BannerEligibilityResponse {

    @SerializedName("isEligible")
    public boolean eligible;
    @SerializedName("promoCode")
    public String promoCode;
    @SerializedName("notEligibleReason")
    public int reason;

    /**
     * The no-argument constructor leaves the fields at false, null and 0 until Gson sets them.
     */
    public TrialEligibilityResponse() {
    }

    @Override
    public boolean isEligible() {
        return eligible;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrialEligibilityResponse)) return false;
        TrialEligibilityResponse that = (TrialEligibilityResponse) o;
        return eligible == that.eligible;
    }

    @Override
    public int hashCode() {
        return eligible ? 1 : 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes; if either side is reordered, the parcel is
     * misread.
     */
    protected TrialEligibilityResponse(Parcel in) {
        eligible = in.readByte() != 0;
        promoCode = in.readString();
        reason = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as the byte 1 or 0, and the constructor reads it back as true for any
        // non-zero byte.
        dest.writeByte((byte) (eligible ? 1 : 0));
        dest.writeString(promoCode);
        dest.writeInt(reason);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TrialEligibilityResponse> CREATOR = new Parcelable.Creator<TrialEligibilityResponse>() {
        @Override
        public TrialEligibilityResponse createFromParcel(Parcel in) {
            return new TrialEligibilityResponse(in);
        }

        @Override
        public TrialEligibilityResponse[] newArray(int size) {
            return new TrialEligibilityResponse[size];
        }
    };
}
