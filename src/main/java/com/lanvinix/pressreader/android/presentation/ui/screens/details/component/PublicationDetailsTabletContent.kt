/*
 * Lays out a header box for the current issue: a masthead title built from the issue's newspaper
 * and, only when following is enabled, a follow button at the vertical centre of the end edge. All
 * data comes from the passed UI state, and user input leaves only through the action callback as a
 * follow toggle, so the caller owns the following state.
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
internal fun PublicationDetailsTabletContent(
    uiState: PublicationDetailsUiState,
    onAction: (Action) -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Each value is null when the issue info, its newspaper or its mastheads are missing, and
        // the title view receives those nulls unchanged.
        val whiteImage = uiState.issueInfoItem?.newspaper?.mastheads?.whiteImage
        val colorImage = uiState.issueInfoItem?.newspaper?.mastheads?.colorImage
        val name = uiState.issueInfoItem?.newspaper?.name

        IssueTitleView(
            modifier = Modifier.fillMaxHeight(),
            colorImage = colorImage,
            whiteImage = whiteImage,
            newspaperName = name,
        )

        // Follow button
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
