/*
 * Closed set of inputs to the details screen: data objects and objects carry no payload, while
 * data classes carry issue identity or download options.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details

import java.util.Date

sealed interface Action {

    data object OnFollowToggle : Action

    data object OnSubscriptionToggle : Action

    data object OnLatestIssuesReload : Action

    data object OnListen : Action

    data object OnNavigateBack : Action

    /**
     * cid defaults to null but date has no default, so every caller must pass date.
     */
    data class OnIssueSelected(
        val cid: String? = null,
        val date: Date?
    ) : Action

    /**
     * Without an explicit value, openOnReady is true.
     */
    data class OnIssueDownload(
        val action: Int,
        val openOnReady: Boolean = true
    ) : Action

    object LibraryControllerChange : Action

    data class OnLatestIssueDownload(
        val date: Date?
    ) : Action

    object ReloadAction : Action
}
