/*
 * Holds a circular hotspot area, made of an id, a centre latitude and longitude, and a radius, and
 * implements Parcelable so it can be passed in Android bundles or intents.
 */
package com.evsanor.pressreader.android.core.hotzone.model

import android.os.Parcel
import android.os.Parcelable

data class HotspotLocation(val id: String, val lat: Double, val lng: Double, val radius: Long) : Parcelable {

    companion object CREATOR : Parcelable.Creator<HotspotLocation> {
        /**
         * Reads the fields in exactly the order writeToParcel writes them, so reordering either
         * side corrupts the values; a null id throws here.
         */
        override fun createFromParcel(parcel: Parcel): HotspotLocation {
            return HotspotLocation(
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<HotspotLocation?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeDouble(lat)
            writeDouble(lng)
            writeLong(radius)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
