/*
 * Draws an error cell whose retry button asks the screen, through the given handler, to reload the
 * latest issues.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationItemError
import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

internal class PublicationItemErrorContent(
    private val onAction: (Action) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // Each retry click sends the same reload action, with no item or index attached.
        PublicationItemError(
            onRetryClick = { onAction(Action.OnLatestIssuesReload) },
        )
    }
}
