/*
 * All fields are nullable; start and end become java.util.Date, so their accepted text format
 * follows the Gson date settings.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

import java.util.Date

data class Rights(
    @SerializedName("print")
    val print: Int?,
    @SerializedName("copy")
    val copy: Int?,
    @SerializedName("start")
    val start: Date?,
    @SerializedName("end")
    val end: Date?,
)
