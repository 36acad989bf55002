/*
 * Holds the first-page width and height read from JSON, either of which may be null.
 */
package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName

data class LatestIssueFirstPageDto(
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?
)
