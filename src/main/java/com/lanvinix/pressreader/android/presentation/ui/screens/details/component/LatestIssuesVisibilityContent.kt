/*
 * Fades the latest-issues header in and out within the captured row, depending on whether the
 * captured UI state holds any latest issues.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsUiState

/**
 * Animated visibility wrapper for the "Latest Issues" section.
 */
internal class LatestIssuesVisibilityContent(
    private val rowScope: RowScope,
    private val uiState: PublicationDetailsUiState,
) {
    /**
     * The visibility check reads latestIssues from the uiState given at construction each time
     * this composes.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // Called on the captured RowScope so that the RowScope overload of AnimatedVisibility is
        // used.
        rowScope.AnimatedVisibility(
            visible = uiState.latestIssues.isNotEmpty(),
            enter = fadeIn(),
            exit = fadeOut(),
            content = { LatestIssuesHeader() },
        )
    }
}
