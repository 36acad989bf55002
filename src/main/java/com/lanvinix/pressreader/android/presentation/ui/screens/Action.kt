/*
 * A closed set of screen events, each carrying the data its handler needs; because the interface
 * is sealed, a when over Action can cover every case without an else branch.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens

import androidx.compose.ui.geometry.Offset

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem

import java.util.Date

sealed interface Action {

    data class OnInitCategory(
        val categoryType: PublicationCategoryType
    ) : Action

    data class OnReload(
        val category: PublicationCategoryType,
        val index: Int
    ) : Action

    /**
     * Has the same fields as OnReload, so only the type tells the two events apart.
     */
    data class OnLoadMore(
        val category: PublicationCategoryType,
        val index: Int
    ) : Action

    /**
     * Events without a payload are data objects, so they get a readable toString and equality by
     * type.
     */
    data object OnFiltersClosed : Action

    data object OnSearchClicked : Action

    data class OnCategoryClicked(
        val categoryEntity: PublicationCategoryEntity
    ) : Action

    data class OnPublicationClicked(
        val catalogListItem: CatalogListItem,
        val categoryType: PublicationCategoryType
    ) : Action

    /**
     * Offset is a Compose x/y float pair that is passed along with the chosen filter.
     */
    data class OnFilterClicked(
        val topLevelFilter: CatalogTopLevelFilterItem,
        val offset: Offset
    ) : Action

    data class OnPublicationDownloadClicked(
        val cid: String,
        val date: Date
    ) : Action
}
