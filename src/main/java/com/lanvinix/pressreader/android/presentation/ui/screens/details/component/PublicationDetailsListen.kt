/*
 * Wraps the action callback as a no-argument function that sends the listen action each time it
 * runs.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

internal class PublicationDetailsListen(
    private val onAction: (Action) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(
            Action.OnListen
        )
    }
}
