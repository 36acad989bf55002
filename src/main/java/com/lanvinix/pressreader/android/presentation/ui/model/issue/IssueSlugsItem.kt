/*
 * Pairs the country and newspaper slugs of an issue as strings.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.issue

import androidx.compose.runtime.Stable

@Stable
data class IssueSlugsItem(
    val country: String,
    val newspaper: String,
)
