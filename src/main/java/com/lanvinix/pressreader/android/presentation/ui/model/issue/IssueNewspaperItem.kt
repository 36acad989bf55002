/*
 * Describes the newspaper behind an issue: its culture, language, name, background colour and
 * mastheads.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.issue

import androidx.compose.runtime.Stable
import com.lanvinix.pressreader.android.presentation.ui.model.common.MastheadItem

/**
 * This is a plain class, so two instances are equal only when they are the same object.
 */
@Stable
class IssueNewspaperItem(
    val culture: String,
    val enableSmart: Boolean,
    val imageBackgroundColor: String?,
    val isoLanguage: String?,
    val name: String?,
    val mastheads: MastheadItem,
)
