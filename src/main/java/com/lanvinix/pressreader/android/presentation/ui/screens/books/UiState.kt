/*
 * Holds an immutable snapshot of what the books screen shows; every field has a default, so
 * UiState() is a valid starting state.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.books

import com.lanvinix.pressreader.android.presentation.ui.model.CatalogSettingsItem
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterSectionItem
import com.evsanor.pressreader.android.core.hotzone.model.Status

data class UiState(
    val availableFilters: CatalogFilterSectionItem? = null,
    val categories: List<CatalogListItem> = emptyList(),
    val hotSpotStatus: Status = Status(0),
    val catalogSettings: CatalogSettingsItem = CatalogSettingsItem()
)
