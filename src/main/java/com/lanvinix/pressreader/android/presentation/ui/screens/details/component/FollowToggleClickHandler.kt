package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

// Click callback that toggles following of the publication
internal class FollowToggleClickHandler(
    private val onAction: (action: Action) -> Unit,
) : () -> Unit {
    /**
     * Holds no state, so every click sends one toggle action.
     */
    override fun invoke() {
        onAction(Action.OnFollowToggle)
    }
}
