/*
 * Draws the publication's follow toggle as an outlined button whose label shows the current state.
 * It keeps no state of its own, so the label flips only when the caller passes a new isFollowing
 * after toggleFollowing runs.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.evsanor.pressreader.android.catalog.R

/**
 * Follow / Following toggle of the publication; a click asks to flip the state.
 */
@Composable
fun IssueFollowButton(
    modifier: Modifier = Modifier,
    isFollowing: Boolean,
    toggleFollowing: () -> Unit
) {
    OutlinedButton(modifier = modifier, onClick = toggleFollowing) {
        // Uses onSecondary, the same colour as the latest-issues header text.
        Text(
            text = stringResource(if (isFollowing) R.string.following else R.string.follow),
            color = MaterialTheme.colorScheme.onSecondary
        )
    }
}
