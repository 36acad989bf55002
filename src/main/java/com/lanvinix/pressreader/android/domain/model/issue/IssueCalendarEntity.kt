/*
 * Calendar entry for an issue, turned into a UI item once the caller supplies its current download
 * state.
 */
package com.lanvinix.pressreader.android.domain.model.issue

import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem
import com.lanvinix.pressreader.android.presentation.ui.util.formatIssueDate
import java.util.Date

data class IssueCalendarEntity(
    val disabled: Int,
    val paid: Int,
    val version: String,
    val key: String,
    val date: Date,
    val thumbnailUrl: String?,
) {
    fun toItem(downloadState: IssueDownloadState): IssueCalendarItem {
        // The date goes in twice, raw and as formatIssueDate text, and the arguments are
        // positional.
        return IssueCalendarItem(disabled, downloadState, paid, version, key, date, date.formatIssueDate(), thumbnailUrl)
    }
}
