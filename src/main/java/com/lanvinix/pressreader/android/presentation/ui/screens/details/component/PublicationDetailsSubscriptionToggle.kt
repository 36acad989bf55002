/*
 * Adapts the action callback into a toggle handler that sends the subscription toggle action,
 * ignoring the new checked state.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

internal class PublicationDetailsSubscriptionToggle(
    private val onAction: (Action) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        onAction(
            Action.OnSubscriptionToggle
        )
    }
}
