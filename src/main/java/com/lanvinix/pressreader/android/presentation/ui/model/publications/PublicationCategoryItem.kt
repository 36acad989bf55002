/*
 * Publication category entry whose String id is parsed into a numeric itemId.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.publications

import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem

data class PublicationCategoryItem(
    val id: String,
    val title: String?,
    val imageUrl: String
) : CatalogListItem {

    /**
     * Throws NumberFormatException when the item is built if id is not a decimal number.
     */
    override val itemId = id.toLong()

}
