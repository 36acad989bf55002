/*
 * Models one newspaper entry within a bundle. It is built either from XML SAX attributes or from a
 * Parcel, and writeToParcel writes it back to a Parcel. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. The attributes constructor sets neither name nor
 * issueSchedule, so they stay empty and null.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.catalog.AbstractEntity
import com.evsanor.pressreader.android.core.utils.PriceUtils
import com.evsanor.pressreader.android.utils.misc.Extensions
import java.util.Date
import org.xml.sax.Attributes

class NewspaperBundleInfo : AbstractEntity, Parcelable, Cloneable {

    enum class DaysOfWeek {
        Empty, Sunday, Monday, Tuesday,
        Wednesday, Thursday, Friday, Saturday, AllDays
    }

    var cid: String = ""
    var name: String = ""
    var price = 0f
    var isApplyToSections = false
    var isExclude = false
    var issueDate = Date()
    var issueWeekDays = DaysOfWeek.Empty
    var issueSchedule: Period? = null

    public override fun clone(): Any {
        return super.clone()
    }

    fun cloneBundleInfo(): NewspaperBundleInfo {
        return clone() as NewspaperBundleInfo
    }

    /**
     * Reads back what writeToParcel wrote, field by field in the same order, and turns a null
     * string into an empty one.
     */
    constructor(src: Parcel) {
        cid = src.readString() ?: ""
        name = src.readString() ?: ""
        price = src.readFloat()
        isApplyToSections = src.readByte().toInt() != 0
        isExclude = src.readByte().toInt() != 0
        issueDate = Date(src.readLong())
        // The weekday is stored as its ordinal: Monday is written as 2 and looked up again at
        // index 2, so reordering DaysOfWeek changes what stored values mean.
        issueWeekDays = DaysOfWeek.values()[src.readInt()]
        issueSchedule = Period.fromInt(src.readInt())
    }

    constructor(attributes: Attributes) {
        cid = attributes.getValue("cid")
        price = Extensions.getFloatAttrValue(attributes.getValue("price"), 0f)
        isApplyToSections = Extensions.getBoolAttrValue(attributes.getValue("apply-to-sections"))
        isExclude = Extensions.getBoolAttrValue(attributes.getValue("is-exclude"))
        issueDate = Extensions.getDateAttrValue(attributes.getValue("issue-date"))
        // An issue-weekdays value that is not an exact DaysOfWeek name, such as lowercase text,
        // falls back to Empty because valueOf is case-sensitive.
        try {
            issueWeekDays = DaysOfWeek.valueOf(attributes.getValue("issue-weekdays"))
        } catch (e: IllegalArgumentException) {
            issueWeekDays = DaysOfWeek.Empty
        }
    }

    fun getFormattedPrice(currency: String): String {
        return PriceUtils.format(price, currency)
    }

    /**
     * Lets callers pass a whole-number price, so 5 becomes 5.0f.
     */
    fun setPrice(price: Int) {
        this.price = price.toFloat()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cid)
        dest.writeString(name)
        dest.writeFloat(price)
        dest.writeByte((if (isApplyToSections) 1 else 0).toByte())
        dest.writeByte((if (isExclude) 1 else 0).toByte())
        dest.writeLong(issueDate.time)
        dest.writeInt(issueWeekDays.ordinal)
        // A missing schedule is written as -1, and the reader passes that value to Period.fromInt.
        dest.writeInt(issueSchedule?.ordinal ?: -1)
    }

    companion object CREATOR : Parcelable.Creator<NewspaperBundleInfo> {
        override fun createFromParcel(parcel: Parcel): NewspaperBundleInfo {
            return NewspaperBundleInfo(parcel)
        }

        override fun newArray(size: Int): Array<NewspaperBundleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
