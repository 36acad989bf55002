/*
 * Gson-mapped numeric location of a page-list entry, read from the JSON keys relativePosition and
 * position.
 */
package com.evsanor.pressreader.android.publications.books.drm

import com.google.gson.annotations.SerializedName

data class PageListPositionLocation(
    @SerializedName("relativePosition")
    val relativePosition: Int,
    @SerializedName("position")
    val position: Int
)
