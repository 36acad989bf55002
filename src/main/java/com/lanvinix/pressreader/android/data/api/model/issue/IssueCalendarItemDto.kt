package com.lanvinix.pressreader.android.data.api.model.issue

import java.util.Date

/**
 * Issue calendar item (used in calendar JSON response)
 */
data class IssueCalendarItemDto(
    val disabled: Int,
    val paid: Int,
    val version: String,
    val date: Date
)
