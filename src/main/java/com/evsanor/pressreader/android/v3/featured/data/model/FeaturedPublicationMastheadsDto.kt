/*
 * Masthead image references for a publication, colour and white variants by id, plus width and
 * height; every field is nullable and filled by Gson.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName

data class FeaturedPublicationMastheadsDto(
    @SerializedName("colorImageId")
    val colorImageId: String?,
    @SerializedName("whiteImageId")
    val whiteImageId: String?,
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?
)
