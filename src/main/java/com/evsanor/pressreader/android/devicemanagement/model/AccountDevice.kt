/*
 * Holds one device registered to an account and implements Parcelable by hand, so it can be passed
 * in a Bundle or Intent. The secondary constructor reads values back in exactly the order
 * writeToParcel writes them: three strings, then two longs.
 */
package com.evsanor.pressreader.android.devicemanagement.model

import android.os.Parcel
import android.os.Parcelable

data class AccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Long,
    val createdAt: Long
) : Parcelable {
    /**
     * The read order must match writeToParcel field for field, and the !! makes a null string in
     * the parcel throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activationNumber)
        parcel.writeString(clientNumber)
        parcel.writeString(clientName)
        parcel.writeLong(lastActiveAt)
        parcel.writeLong(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountDevice> {
        override fun createFromParcel(parcel: Parcel): AccountDevice {
            return AccountDevice(parcel)
        }

        override fun newArray(size: Int): Array<AccountDevice?> {
            return arrayOfNulls(size)
        }
    }
}
