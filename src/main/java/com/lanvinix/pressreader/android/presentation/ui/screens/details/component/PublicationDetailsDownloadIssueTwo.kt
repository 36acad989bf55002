/*
 * Adapts the action callback into a no-argument function; each call dispatches one issue download
 * action built with 2 and false.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

internal class PublicationDetailsDownloadIssueTwo(
    private val onAction: (Action) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(
            Action.OnIssueDownload(
                2,
                false
            )
        )
    }
}
