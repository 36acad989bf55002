/*
 * Carries the identity of a newspaper issue (cid plus issue date) and optional targets inside it:
 * an article id, a page number, a service name and a schedule. The static factories fill only cid
 * and date, taking them from a library item, an issue description, an issue string or the raw
 * pair. Callers set the remaining fields directly. Equality and hashing cover all six fields. The
 * Parcelable methods write and read them in one fixed order, so the parcel constructor must stay
 * in step with writeToParcel.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.pressreader.android.core.NewspaperIssueDescriptionLight;
import com.evsanor.pressreader.android.core.Period;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Date;
import java.util.Objects;

public class NewspaperInfo implements Parcelable {
    public String cid;
    public Date date;
    public String articleId;
    /**
     * Zero by default; the viewer only receives a page when this is greater than zero.
     */
    public int pageNumber;
    public String serviceName;
    public Period schedule;

    public static NewspaperInfo fromMyLibraryItem(MyLibraryItem item) {
        NewspaperInfo out = new NewspaperInfo();
        out.cid = item.getCid();
        out.date = item.getIssueDate();
        // other properties are not available
        return out;
    }

    public static NewspaperInfo fromNewspaperIssueDescriptionLight(NewspaperIssueDescriptionLight item) {
        NewspaperInfo out = new NewspaperInfo();
        out.cid = item.getCid();
        out.date = item.getIssueDate();
        // other properties are not available
        return out;
    }

    /**
     * The cid and date are both parsed out of the issue string by the Issue helpers; article,
     * page, service and schedule stay unset.
     */
    public static NewspaperInfo fromIssue(String issue) {
        NewspaperInfo out = new NewspaperInfo();
        out.cid = Issue.getCidFromIssue(issue);
        out.date = Issue.getDateFromIssue(issue);
        return out;
    }

    public static NewspaperInfo fromCidAndDate(String cid, Date date) {
        NewspaperInfo out = new NewspaperInfo();
        out.cid = cid;
        out.date = date;
        return out;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewspaperInfo that = (NewspaperInfo) o;

        // All six fields take part, so two infos for the same issue but different pages or
        // articles are not equal.
        if (pageNumber != that.pageNumber) return false;
        if (!Objects.equals(cid, that.cid)) return false;
        if (!Objects.equals(date, that.date)) return false;
        if (!Objects.equals(articleId, that.articleId)) return false;
        if (!Objects.equals(serviceName, that.serviceName)) return false;
        // Schedule is compared by identity, which matches its handling as an enum through
        // ordinal() when parceling.
        return schedule != null ? schedule == that.schedule : that.schedule == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 fold over the same six fields as equals, with 0 for any
        // null field, so equal objects hash alike.
        int result = cid != null ? cid.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (articleId != null ? articleId.hashCode() : 0);
        result = 31 * result + pageNumber;
        result = 31 * result + (serviceName != null ? serviceName.hashCode() : 0);
        result = 31 * result + (schedule != null ? schedule.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        // A null date is written as the sentinel -1 and turned back into null when read.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.articleId);
        dest.writeInt(this.pageNumber);
        dest.writeString(this.serviceName);
        // A null schedule is written as -1; otherwise its ordinal is stored and mapped back
        // through Period.Companion.fromInt when read.
        dest.writeInt(schedule != null ? schedule.ordinal() : -1);
    }

    public NewspaperInfo() {
    }

    /**
     * Reads must follow the write order exactly: string, long, string, int, string, int.
     * Reordering either side would shift every later field.
     */
    protected NewspaperInfo(Parcel in) {
        this.cid = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.articleId = in.readString();
        this.pageNumber = in.readInt();
        this.serviceName = in.readString();
        this.schedule = Period.Companion.fromInt(in.readInt());
    }

    /**
     * Android uses this CREATOR to rebuild instances from a parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<NewspaperInfo> CREATOR = new Creator<NewspaperInfo>() {
        @Override
        public NewspaperInfo createFromParcel(Parcel source) {
            return new NewspaperInfo(source);
        }

        @Override
        public NewspaperInfo[] newArray(int size) {
            return new NewspaperInfo[size];
        }
    };
}
