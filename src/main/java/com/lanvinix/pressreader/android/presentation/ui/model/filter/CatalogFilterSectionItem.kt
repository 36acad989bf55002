package com.lanvinix.pressreader.android.presentation.ui.model.filter

import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem

/**
 * A single section in the UI model.
 *
 * Represents a visual block in the catalog filter UI, such as a group of top-level filters.
 */
data class CatalogFilterSectionItem(
    /**
     * List of top-level filter items to be displayed in this section.
     */
    val filters: List<CatalogTopLevelFilterItem>
) : CatalogListItem {

    /**
     * Every section shares item id 0, so a list holding more than one section cannot tell them
     * apart by item id.
     */
    override val itemId: Long = 0L
}
