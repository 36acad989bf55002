/*
 * Draws a back icon button whose click reports a navigate-back action to the caller's handler
 * instead of navigating itself.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

@Composable
internal fun PublicationDetailsNavigationIcon(onAction: (Action) -> Unit) {
    // The icon is tinted with the theme's on-surface colour, and its "Back" description is what
    // accessibility services announce.
    IconButton(
        onClick = { onAction(Action.OnNavigateBack) },
        content = {
            EvolveIcon(
                icon = EvolveIcon.Back,
                contentDescription = "Back",
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
    )
}
