/*
 * Returns a click handler that sends an issue download action with action code 0, like
 * DownloadIssueAction.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.runtime.Composable

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

@Composable
internal fun DownloadIssueRetryAction(onAction: (Action) -> Unit) = { onAction(Action.OnIssueDownload(action = 0)) }
