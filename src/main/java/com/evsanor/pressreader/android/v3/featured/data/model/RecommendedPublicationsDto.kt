package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.publications.common.data.model.MetaDto

/**
 * The recommended (catalog/v1/featured) answer: publication items only. Every field is nullable,
 * so an absent key leaves null.
 */
data class RecommendedPublicationsDto(
    @SerializedName("items")
    val items: List<FeaturedContentDto.Publication>?,
    @SerializedName("meta")
    val meta: MetaDto?
)
