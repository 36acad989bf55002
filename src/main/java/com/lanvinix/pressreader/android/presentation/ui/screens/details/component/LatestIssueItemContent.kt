/*
 * Draws the latest-issue cell at a grid index and turns its two callbacks into screen actions sent
 * through the given handler.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.lanvinix.pressreader.android.presentation.ui.model.issue.IssueCalendarItem
import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

class LatestIssueItemContent(
    private val items: List<IssueCalendarItem>,
    private val onAction: (Action) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // An index outside the list throws IndexOutOfBoundsException.
        val item = items[index]
        // Opening uses the date of the issue the callback hands back, while downloading uses the
        // date of the item captured here.
        LatestIssueItem(
            item = item,
            onOpenPublicationIssue = { onAction(Action.OnIssueSelected(date = it.date)) },
            onDownloadPublicationIssue = { onAction(Action.OnLatestIssueDownload(item.date)) },
        )
    }
}
