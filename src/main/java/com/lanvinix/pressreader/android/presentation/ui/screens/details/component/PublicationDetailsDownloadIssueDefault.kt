/*
 * Adapts the action callback into a no-argument function that sends an issue download action built
 * from 0.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

internal class PublicationDetailsDownloadIssueDefault(
    private val onAction: (Action) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(Action.OnIssueDownload(0))
    }
}
