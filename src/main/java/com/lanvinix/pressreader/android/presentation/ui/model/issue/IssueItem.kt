/*
 * Holds an issue's identifiers and date; date may be null, but dateDisplayName is always present.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.issue

import java.util.Date

data class IssueItem(
    val id: Long,
    val version: Int,
    val cid: String,
    val key: String,
    val dateDisplayName: String,
    val date: Date?,
    val profileId: Long,
)
