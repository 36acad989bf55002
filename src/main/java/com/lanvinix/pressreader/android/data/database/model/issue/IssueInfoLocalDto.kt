/*
 * Groups an issue with its category, newspaper, subscription, slug and page data into one
 * aggregate record, with no mapping to a domain entity of its own.
 */
package com.lanvinix.pressreader.android.data.database.model.issue

data class IssueInfoLocalDto(
    val key: String,
    val category: IssueInfoCategoryLocalDto,
    val isMyNewspaper: Boolean,
    val issue: IssueLocalDto,
    val maxBackIssues: Int,
    val pagesCount: Int,
    val newspaper: IssueNewspaperLocalDto,
    val subscriptionsInfo: IssueSubscriptionLocalDto,
    val slugs: IssueSlugsLocalDto,
    val thumbnailUrl: String?,
)
