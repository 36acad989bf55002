/*
 * Reading location in a book, mapped by Gson: content href, partialCfi, absolute and relative
 * positions, a type string and device name.
 */
package com.evsanor.pressreader.android.core.model

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so Kotlin callers must supply all six.
 */
data class BookPosition(
        @SerializedName("href")
        val href: String,
        @SerializedName("partialCfi")
        val partialCfi: String,
        @SerializedName("position")
        val position: Int,
        @SerializedName("relativePosition")
        val relativePosition: Int,
        @SerializedName("type")
        val type: String,
        @SerializedName("deviceName")
        val deviceName: String
)
