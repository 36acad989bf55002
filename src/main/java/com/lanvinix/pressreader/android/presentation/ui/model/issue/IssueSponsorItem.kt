/*
 * Sponsor details for an issue, where every field may be null.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.issue

import androidx.compose.runtime.Stable

@Stable
data class IssueSponsorItem(
    val name: String?,
    val logoUrl: String?,
    val broughtBy: String?,
)
