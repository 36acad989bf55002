/*
 * Lays out the tablet details header: the issue title with masthead images and newspaper name,
 * plus an optional follow button. Both read from the same uiState, and user input leaves only
 * through onAction.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsUiState

@Composable
internal fun TabletContent(
    uiState: PublicationDetailsUiState,
    onAction: (Action) -> Unit,
) {
    // Children default to the top-start corner, so the follow button must align itself to
    // CenterEnd to sit on the header's right edge over the title.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The safe calls pass null for each masthead image and the name when issueInfoItem,
        // newspaper or mastheads is null.
        IssueTitleView(
            modifier = Modifier.fillMaxHeight(),
            colorImage = uiState.issueInfoItem?.newspaper?.mastheads?.colorImage,
            whiteImage = uiState.issueInfoItem?.newspaper?.mastheads?.whiteImage,
            newspaperName = uiState.issueInfoItem?.newspaper?.name
        )

        // When following is disabled the button is not composed at all; when shown, its click
        // sends a toggle action with no new value.
        if (uiState.isFollowingEnabled) {
            IssueFollowButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp),
                isFollowing = uiState.isFollowing,
                toggleFollowing = { onAction(Action.OnFollowToggle) }
            )
        }
    }
}
