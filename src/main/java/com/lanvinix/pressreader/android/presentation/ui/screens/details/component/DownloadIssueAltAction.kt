/*
 * Returns a click handler that sends an issue download action with action code 2 and openOnReady
 * set to false.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

import androidx.compose.runtime.Composable

import com.lanvinix.pressreader.android.presentation.ui.screens.details.Action

@Composable
internal fun DownloadIssueAltAction(onAction: (Action) -> Unit) = { onAction(Action.OnIssueDownload(action = 2, openOnReady = false)) }
