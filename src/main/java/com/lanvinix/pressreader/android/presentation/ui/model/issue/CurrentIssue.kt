package com.lanvinix.pressreader.android.presentation.ui.model.issue

import java.util.Date

/**
 * Represents the currently selected issue in the UI.
 *
 * This data class is used to hold information about the currently active issue,
 * including its unique identifier (CID) and associated date.
 *
 * @property cid Unique issue identifier (CID).
 * @property date optional [Date] representing the issue's publication date.
 */
data class CurrentIssue(
    val cid: String,
    val date: Date?
)
