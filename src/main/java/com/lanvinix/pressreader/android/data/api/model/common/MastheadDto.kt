package com.lanvinix.pressreader.android.data.api.model.common

import com.google.gson.annotations.SerializedName

/**
 * Masthead image IDs
 */
data class MastheadDto(
    @SerializedName("ColorImageId")
    val colorImageId: String?,

    @SerializedName("WhiteImageId")
    val whiteImageId: String?,

    @SerializedName("Width")
    val width: Int?,

    @SerializedName("Height")
    val height: Int?
)
