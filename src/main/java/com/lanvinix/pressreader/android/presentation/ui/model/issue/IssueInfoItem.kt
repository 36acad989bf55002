/*
 * Groups an issue with its newspaper, category, sponsor and display details in one @Stable data
 * class, so Compose can compare instances by value.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.issue

import androidx.compose.runtime.Stable

@Stable
data class IssueInfoItem(
    val category: IssueInfoCategoryItem,
    val sponsor: IssueSponsorItem?,
    val isMyNewspaper: Boolean,
    val issue: IssueItem,
    val maxBackIssues: Int,
    val pagesCount: Int,
    val newspaper: IssueNewspaperItem,
    val slugs: IssueSlugsItem,
    val thumbnailUrl: String?,
    val countryLanguageTitle: String,
)
