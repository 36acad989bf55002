/*
 * Parcelable value holding a newspaper's cid, issue date, issue version and expunge version, so
 * these can pass between Android components. Instances are built empty, from a cid and date, from
 * a date alone, or from a Newspaper's latest issue fields, and are rebuilt from a Parcel through
 * CREATOR.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Objects;

public class IssueDateInfo implements Parcelable {

    public String cid;
    public Date date;
    public int issueVersion;
    public String expungeVersion;

    public IssueDateInfo() {
    }

    public IssueDateInfo(String cid, Date date) {
        this.cid = cid;
        this.date = date;
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /**
     * Copies the latest issue date and versions but leaves cid null, so the result equals another
     * instance only if that one also has a null cid and the same date.
     */
    public IssueDateInfo(Newspaper newspaper) {
        this.date = newspaper.latestIssueDate;
        this.issueVersion = newspaper.mIssueVersion;
        this.expungeVersion = newspaper.mExpungeVersion;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: cid, date, issueVersion,
     * expungeVersion; changing one side without the other misreads the parcel.
     */
    protected IssueDateInfo(Parcel in) {
        cid = in.readString();
        // The date travels as a Serializable, so a null date round-trips as null.
        date = (Date) in.readSerializable();
        issueVersion = in.readInt();
        expungeVersion = in.readString();
    }

    public static final Creator<IssueDateInfo> CREATOR = new Creator<IssueDateInfo>() {
        @Override
        public IssueDateInfo createFromParcel(Parcel in) {
            return new IssueDateInfo(in);
        }

        @Override
        public IssueDateInfo[] newArray(int size) {
            return new IssueDateInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IssueDateInfo that = (IssueDateInfo) o;
        // Equality and hashCode use only cid and date; issueVersion and expungeVersion are
        // ignored by both.
        if (!Objects.equals(cid, that.cid)) return false;
        return Objects.equals(date, that.date);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: a null field contributes 0, so an instance with both cid and date null
        // hashes to 0.
        int result = cid != null ? cid.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeSerializable(date);
        dest.writeInt(issueVersion);
        dest.writeString(expungeVersion);
    }
}
