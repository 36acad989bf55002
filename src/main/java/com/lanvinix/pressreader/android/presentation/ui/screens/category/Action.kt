/*
 * Defines the sealed set of actions for the category screen. Because Action is sealed, a when over
 * it can be exhaustive, so adding a new case makes every such when handle it.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.category

import androidx.compose.ui.geometry.Offset
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import java.util.Date

sealed interface Action {
    data class SetCurrentCategory(val category: PublicationCategoryEntity?): Action
    data class OnFilterCategoryClicked(val selected: CatalogTopLevelFilterItem, val filter: CatalogFilterItem): Action

    /**
     * Carries a Compose Offset along with the chosen top-level filter, matching the filterOffset
     * field kept in CategoryUiState.
     */
    data class OnFilterClicked(
        val topLevelFilterItem: CatalogTopLevelFilterItem,
        val offset: Offset
    ): Action
    data object OnFiltersClosed: Action
    /**
     * The date is nullable, so handlers must accept a download request that has only a cid.
     */
    data class OnPublicationDownloadClicked(val cid: String, val date: Date?): Action
    /**
     * The category type may be null.
     */
    data class OnPublicationClicked(val publicationItem: CatalogListItem, val category: PublicationCategoryType?): Action
}
