package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName

/**
 * Response holding recommended items
 */
data class RecommendedResponseDto(
    @SerializedName("items")
    val items: List<RecommendedItemDto>
)
