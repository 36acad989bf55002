/*
 * Holds the whole category screen state as one immutable snapshot that is changed by copying with
 * new values.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.category

import androidx.compose.ui.geometry.Offset
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterSectionItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.CoBrandingBannerItem

/**
 * Every field has a default, so CategoryUiState() means filters hidden, a zero offset, no
 * selection, filters, entity or co-branding, and an empty item list.
 */
data class CategoryUiState(
    val isFiltersViewVisible: Boolean = false,
    val filterOffset: Offset = Offset.Zero,
    val selectedFilter: CatalogTopLevelFilterItem? = null,
    val availableFilters: CatalogFilterSectionItem? = null,
    val categoryEntity: PublicationCategoryEntity? = null,
    val coBranding: CoBrandingBannerItem? = null,
    val items: List<CatalogListItem> = listOf()
)
