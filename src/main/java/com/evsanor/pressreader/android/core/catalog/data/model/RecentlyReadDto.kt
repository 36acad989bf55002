package com.evsanor.pressreader.android.core.catalog.data.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Recently read issue, as the OnlineServices "user/getlatestreadissues" answer lists it.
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
)
