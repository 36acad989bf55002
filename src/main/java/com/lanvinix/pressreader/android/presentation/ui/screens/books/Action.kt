/*
 * Defines the closed set of user inputs on the books screen, so a handler can match every case
 * exhaustively with a when expression.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.books

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem

sealed interface Action {
    data class OnCategoryClicked(val category: PublicationCategoryEntity) : Action

    data class OnBookClicked(val book: BookItem) : Action

    /**
     * Carries both the top-level filter group and the specific filter chosen within it.
     */
    data class OnFilterClicked(
        val selected: CatalogTopLevelFilterItem,
        val filter: CatalogFilterItem
    ) : Action
}
