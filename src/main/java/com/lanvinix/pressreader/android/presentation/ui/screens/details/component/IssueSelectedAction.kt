/*
 * Returns a handler that takes the chosen Date and sends it to onAction wrapped in an
 * issue-selected action.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.runtime.Composable

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

import java.util.Date

@Composable
internal fun IssueSelectedAction(onAction: (Action) -> Unit) = { date: Date -> onAction(Action.OnIssueSelected(date = date)) }
