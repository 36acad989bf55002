/*
 * Holds paging metadata read by Gson from the totalCount, offset and limit JSON fields.
 */
package com.evsanor.pressreader.android.publications.common.data.model

import com.google.gson.annotations.SerializedName

data class MetaDto(
    @SerializedName("totalCount")
    val totalCount: Int,
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("limit")
    val limit: Int
)
