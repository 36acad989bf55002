/*
 * Category button model for catalog lists. It can convert itself into a general publication
 * category entity whose filters are looked up by the same id.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.publications

import com.lanvinix.pressreader.android.data.utils.getPublicationFiltersForCategoryById
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem

data class CategoryButtonItem(
    val id: Long,
    val title: String?,
    val imageUrl: String?
) : CatalogListItem {
    override val itemId = id

    /**
     * Builds a GeneralCategory type keyed by id. The title passes through unchanged, so a null
     * title stays null in the entity.
     */
    fun toGeneralCategory() = PublicationCategoryEntity(
        title = title,
        type = PublicationCategoryType.GeneralCategory(
            id = id,
            filters = getPublicationFiltersForCategoryById(id)
        )
    )
}
