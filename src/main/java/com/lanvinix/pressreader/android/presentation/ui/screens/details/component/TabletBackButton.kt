/*
 * Draws a back-arrow icon button for the tablet details layout; a click sends the navigate-back
 * action to onAction.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

@Composable
internal fun TabletBackButton(
    onAction: (Action) -> Unit,
) {
    // The auto-mirrored arrow flips to point right in right-to-left layouts, and the content
    // description labels the button for screen readers.
    IconButton(
        onClick = {
            onAction(Action.OnNavigateBack)
        },
        content = {
            Icon(
                imageVector = Icons.AutoMirrored.Default.ArrowBack,
                contentDescription = "Navigate back",
            )
        },
    )
}
