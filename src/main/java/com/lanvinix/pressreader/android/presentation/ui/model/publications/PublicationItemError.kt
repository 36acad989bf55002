/*
 * Catalog list entry tied to one publication category type, with a fixed item id.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.publications

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem

data class PublicationItemError(
    val categoryType: PublicationCategoryType
) : CatalogListItem {

    /**
     * Every instance shares id 0, so the id cannot tell entries apart.
     */
    override val itemId: Long = 0L
}
