/*
 * Carries an issue's newspaper details as Gson parses them, each property read from the JSON key
 * named in its SerializedName, with no mapping to a domain entity.
 */
package com.lanvinix.pressreader.android.data.api.model.issue

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.data.api.model.common.MastheadDto

data class IssueNewspaperDto(
    @SerializedName("Culture") val culture: String,
    @SerializedName("EnableSmart") val enableSmart: Boolean,
    @SerializedName("ImageBackgroundColor") val imageBackgroundColor: String?,
    @SerializedName("ISOLanguage") val isoLanguage: String?,
    @SerializedName("Name") val name: String?,
    @SerializedName("Mastheads") val mastheads: MastheadDto
)
