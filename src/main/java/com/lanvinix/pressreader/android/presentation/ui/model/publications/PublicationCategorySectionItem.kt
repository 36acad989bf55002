/*
 * Catalog section header holding a category title and type. It marks recommended categories as
 * featured and converts back into a category entity with the same two fields.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.publications

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem

data class PublicationCategorySectionItem(
    val title: String?,
    val type: PublicationCategoryType,
) : CatalogListItem {

    /**
     * Every section with a null title gets itemId 0, and sections with equal titles share an id.
     */
    override val itemId = title?.hashCode()?.toLong() ?: 0L

    val isFeatured
        get() = type is PublicationCategoryType.RecommendedCategory

    fun toCategoryEntity(): PublicationCategoryEntity = PublicationCategoryEntity(
        title = title,
        type = type
    )
}
