/*
 * Turns a date supplied by the caller into an issue selection action and forwards it straight to
 * the action callback, once per call.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

import java.util.Date

internal class PublicationDetailsIssueSelected(
    private val onAction: (Action) -> Unit,
) : (Date) -> Unit {
    override fun invoke(date: Date) {
        onAction(
            Action.OnIssueSelected(
                date = date
            )
        )
    }
}
