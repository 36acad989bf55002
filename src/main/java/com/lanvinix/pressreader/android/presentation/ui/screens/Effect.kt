/*
 * Declares a closed set of effect values, each carrying the ids, date or entity needed for one
 * open, search or download request; because the interface is sealed, a `when` over Effect can
 * cover every case without an else branch.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.evsanor.pressreader.android.core.Service
import java.util.Date

sealed interface Effect {

    data class OnPublicationDownloadClick(
        val cid: String,
        val date: Date?,
        val service: Service?,
        val action: Int
    ) : Effect

    /**
     * Unlike the download effect, both the id and the date may be null here.
     */
    data class OnPublicationOpen(
        val cid: String?,
        val date: Date?,
    ) : Effect

    data object OpenTabbedSearch : Effect

    data object OnBooksCatalogOpen : Effect

    data class OnBookOpen(
        val bookId: String,
    ) : Effect

    data class OnCategoryOpen(
        val categoryEntity: PublicationCategoryEntity,
    ) : Effect

}
