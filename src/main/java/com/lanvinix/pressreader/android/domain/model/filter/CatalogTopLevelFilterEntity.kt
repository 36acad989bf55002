/*
 * Pairs a display title with its filter type and top-level flag; items defaults to null, not an
 * empty list.
 */
package com.lanvinix.pressreader.android.domain.model.filter

import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity

data class CatalogTopLevelFilterEntity(
    val title: String,
    val type: CatalogFilterType,
    val isTopLevel: Boolean,
    val items: List<CatalogRootItemCategoryEntity>? = null
)
