package com.lanvinix.pressreader.android.presentation.ui.model.issue

import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState

import java.util.Date

/**
 * Represents an item in the issue calendar, containing information about a specific issue.
 *
 * @property disabled Disabled flag of the issue.
 * @property downloadState Current download state of the issue.
 * @property paid Paid flag of the issue.
 * @property version Version of the issue.
 * @property key Unique key for the issue.
 * @property date Date of the issue, represented as a [Date] object.
 * @property dateFormatted Human-readable formatted date string for display purposes.
 * @property thumbnailUrl Optional URL for the thumbnail image of the issue.
 */
data class IssueCalendarItem(
    val disabled: Int,
    val downloadState: IssueDownloadState,
    val paid: Int,
    val version: String,
    val key: String,
    val date: Date,
    val dateFormatted: String,
    val thumbnailUrl: String?,
)
