/*
 * One response page of featured items, each a FeaturedContentDto, plus its meta block; either may
 * be absent.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.publications.common.data.model.MetaDto

data class FeaturedHotSpotPublicationsDto(
    @SerializedName("items")
    val items: List<FeaturedContentDto>?,
    @SerializedName("meta")
    val meta: MetaDto?
)
