/*
 * Closed set of outputs from the details screen, covering navigation, playback, progress-dialog
 * visibility and issue downloads.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details

import com.evsanor.pressreader.android.core.Service
import java.util.Date

sealed interface Effect {

    data class OpenRadio(
        val cid: String,
        val date: Date?,
        val service: Service,
        val title: String?
    ) : Effect

    data object OnNavigateBack : Effect

    /**
     * Paired with HideProgressDialog; nothing here enforces the pairing.
     */
    data object ShowProgressDialog : Effect

    data object HideProgressDialog : Effect

    /**
     * Carries the same action and openOnReady as Action.OnIssueDownload, but cid and service are
     * non-null.
     */
    data class DownloadIssue(
        val action: Int,
        val cid: String,
        val date: Date?,
        val service: Service,
        val openOnReady: Boolean
    ) : Effect
}
