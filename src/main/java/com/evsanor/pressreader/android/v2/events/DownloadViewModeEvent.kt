/*
 * Immutable event carrying one ViewMode, compared by value as a data class.
 */
package com.evsanor.pressreader.android.v2.events

import com.evsanor.pressreader.android.localstore.ViewMode

@Suppress("unused")
data class DownloadViewModeEvent(val mode: ViewMode)
