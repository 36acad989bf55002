/*
 * Gson-mapped page-list entry with an href, type and title, plus its numeric location nested as
 * PageListPositionLocation.
 */
package com.evsanor.pressreader.android.publications.books.drm

import com.google.gson.annotations.SerializedName

data class PageListPosition(
    @SerializedName("href")
    val href: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("locations")
    val locations: PageListPositionLocation
)
