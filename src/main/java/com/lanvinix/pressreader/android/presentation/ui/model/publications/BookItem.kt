/*
 * Book entry that can appear both in catalog lists and in paginated loading.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.publications

import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.base.PaginatableItem

class BookItem(
    val id: Long,
    val name: String,
    val author: String,
    val imageUrl: String?
) : CatalogListItem, PaginatableItem {

    /**
     * Mirrors id, so two books with the same id share one item identity.
     */
    override val itemId = id

}
