/*
 * Returns a toggle handler that ignores the new Boolean value and sends a plain subscription
 * toggle action.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.runtime.Composable

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

@Composable
internal fun SubscriptionToggleAction(onAction: (Action) -> Unit) = { _: Boolean -> onAction(Action.OnSubscriptionToggle) }
