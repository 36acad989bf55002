/*
 * Holds one recently read entry parsed from short JSON keys, and asRecentlyReadEntity passes its
 * four fields unchanged to a RecentlyReadEntity for the domain layer.
 */
package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.domain.model.RecentlyReadEntity
import java.util.Date

/**
 * Recently read item
 */
data class RecentlyReadDto(
    @SerializedName("cid")
    val cid: String,
    @SerializedName("d")
    val date: Date?,
    @SerializedName("w")
    val width: Int?,
    @SerializedName("h")
    val height: Int?
) {
    fun asRecentlyReadEntity() = RecentlyReadEntity(cid, date, width, height)
}
