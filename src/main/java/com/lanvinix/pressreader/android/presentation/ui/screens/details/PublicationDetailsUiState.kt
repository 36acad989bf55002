package com.lanvinix.pressreader.android.presentation.ui.screens.details

import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.presentation.ui.model.issue.CurrentIssue
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueInfoItem

/**
 * State of the publication details screen. Defaults describe the first frame: nothing loaded, the
 * order button hidden and following off.
 */
data class PublicationDetailsUiState(
    val issueInfoItem: IssueInfoItem? = null,
    val currentIssue: CurrentIssue? = null,
    /** Issues offered by the calendar of the issue controls. */
    val calendarItems: List<IssueCalendarItem> = emptyList(),
    /** Issues listed in the "latest issues" grid. */
    val latestIssues: List<IssueCalendarItem> = emptyList(),
    val isLatestIssuesLoading: Boolean = false,
    val isLatestIssuesError: Boolean = false,
    val orderButtonText: String = "",
    val isOrderButtonVisible: Boolean = false,
    val isOrderButtonEnabled: Boolean = false,
    val isAllPaymentOptionsVisible: Boolean = false,
    val isSubscriptionsChecked: Boolean = false,
    val isSupplementVisible: Boolean = false,
    val isSupplementChecked: Boolean = false,
    val isSupplementEnabled: Boolean = false,
    val issueDownloadState: IssueDownloadState = IssueDownloadState.None,
    val isFollowingEnabled: Boolean = false,
    val isFollowing: Boolean = false,
)
