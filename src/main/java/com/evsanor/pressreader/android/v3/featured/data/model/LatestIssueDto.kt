package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import java.util.Date

/**
 * Wire model of a featured publication's latest issue; every field is nullable because any key may
 * be absent from the response.
 */
data class LatestIssueDto(
    @SerializedName("issueDate")
    val issueDate: Date?,
    @SerializedName("firstPage")
    val firstPage: PageDto?,
) {
    data class PageDto(
        @SerializedName("width")
        val width: Int?,
        @SerializedName("height")
        val height: Int?,
    ) {
        fun toEntity() = FeaturedContentEntity.Publication.LatestIssue.Page(width = width, height = height)
    }

    fun toEntity() = FeaturedContentEntity.Publication.LatestIssue(
        issueDate = issueDate,
        firstPage = firstPage?.toEntity(),
    )
}
