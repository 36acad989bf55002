/*
 * Wraps an action callback as a no-argument function that sends an issue download action built
 * from 0 on each call.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

internal class PublicationDetailsDownloadIssue(
    private val onAction: (Action) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(Action.OnIssueDownload(
            0
        ))
    }
}
