/*
 * Holds the query settings for a books category request (paging token, listing type, optional
 * category and language, page size) and writes them to a Parcel and reads them back. writeToParcel
 * and the private Parcel constructor must handle the fields in the same order. CREATOR passes each
 * incoming parcel to that constructor.
 */
package com.lanvinix.pressreader.android.domain.model.params

import android.os.Parcel
import android.os.Parcelable

data class BooksCategoryApiParams(
        var continuationToken: String? = null,
        val type: Type = Type.ALL,
        val categoryId: Int? = null,
        val language: String? = null,
        val limit: Int = 20
): Parcelable {
        enum class Type {
                FEATURED, NEWS_RELEASES, JUST_ADDED, ALL
        }

        /**
         * Reads the fields in the order they were written. The category id is read only when its
         * presence flag is nonzero. The type is restored by enum name, so an unknown name makes
         * valueOf throw.
         */
        private constructor(parcel: Parcel) : this(
                parcel.readString(),
                Type.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(continuationToken)
                parcel.writeString(type.name)
                // Presence flag followed by the value when a category id is set
                if (categoryId == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(categoryId)
                }
                parcel.writeString(language)
                parcel.writeInt(limit)
        }

        override fun describeContents(): Int = 0

        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<BooksCategoryApiParams> {
                        override fun createFromParcel(parcel: Parcel) = BooksCategoryApiParams(parcel)

                        override fun newArray(size: Int) = arrayOfNulls<BooksCategoryApiParams>(size)
                }
        }

}
