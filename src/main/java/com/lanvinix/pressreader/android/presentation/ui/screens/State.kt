/*
 * Holds two immutable state snapshots: the publications catalog content and the visibility,
 * top-level item and position of a filter. Every field has a default, so a no-argument instance is
 * a valid starting state and changes are made by copying.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens

import androidx.compose.ui.geometry.Offset
import com.lanvinix.pressreader.android.presentation.ui.model.CatalogSettingsItem
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.evsanor.pressreader.android.core.hotzone.model.Status

sealed interface State {
    data class PublicationsCatalogUiState(
        val catalogSettings: CatalogSettingsItem = CatalogSettingsItem(),
        val hotSpotStatus: Status? = null,
        val categories: List<CatalogListItem> = emptyList(),
    ) : State

    /**
     * Hidden by default, with no top-level filter and a zero offset until a caller supplies them.
     */
    data class CatalogFilterState(
        val isVisible: Boolean = false,
        val topLevelFilter: CatalogTopLevelFilterItem? = null,
        val offset: Offset = Offset.Zero,
    ) : State

}
