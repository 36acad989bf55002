/*
 * Closed set of navigation and download requests, so a when over Effect is exhaustive without an
 * else branch; each data class carries only the identifiers its handler needs.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.category

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.evsanor.pressreader.android.core.Service
import java.util.Date

sealed interface Effect {
    data class OnCategoryOpen(val categoryEntity: PublicationCategoryEntity): Effect
    /**
     * Both fields are nullable, so the handler must cope with a missing id or date.
     */
    data class OnPublicationOpen(val cid: String?, val date: Date?) : Effect
    data class OnBookOpen(val bookId: String) : Effect
    /**
     * Unlike OnPublicationOpen, cid is required here; action is a bare Int whose meaning the
     * handler decides.
     */
    data class OnPublicationDownloadClick(val cid: String, val date: Date?, val service: Service?, val action: Int) : Effect
}
