package com.lanvinix.pressreader.android.data.api.model.issue

import com.google.gson.annotations.SerializedName

/**
 * Issue info response
 */
data class IssueInfoDto(
    @SerializedName("Category")
    val category: IssueInfoCategoryDto,

    @SerializedName("Sponsor")
    val sponsor: IssueSponsorDto?,

    @SerializedName("IsMyNewspaper")
    val isMyNewspaper: Boolean,

    @SerializedName("Issue")
    val issue: IssueDto,

    @SerializedName("MaxBackIssues")
    val maxBackIssues: Int,

    @SerializedName("Pages")
    val pagesCount: Int,

    @SerializedName("Newspaper")
    val newspaper: IssueNewspaperDto,

    @SerializedName("SubscriptionsInfo")
    val subscriptionsInfo: IssueSubscriptionDto,

    @SerializedName("Slugs")
    val slugs: IssueSlugsDto
)
