package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName

/**
 * Recommended item with type and data
 */
data class RecommendedItemDto(
    @SerializedName("type")
    val type: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("data")
    val data: PublicationItemDto
)
