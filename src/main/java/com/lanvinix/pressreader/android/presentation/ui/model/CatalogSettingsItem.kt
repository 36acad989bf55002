/*
 * Carries the number of placeholder items for the catalog, zero by default; fromEntity copies it
 * from the domain settings entity.
 */
package com.lanvinix.pressreader.android.presentation.ui.model

import com.lanvinix.pressreader.android.domain.model.CatalogSettingsEntity

data class CatalogSettingsItem(
    val placeholderItemCount: Int = 0
) {
    companion object {
        fun fromEntity(entity: CatalogSettingsEntity): CatalogSettingsItem {
            return CatalogSettingsItem(
                placeholderItemCount = entity.placeholderItemCount
            )
        }
    }
}
