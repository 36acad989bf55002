/*
 * Turns a catalog root category entity into a CategoryButtonItem for a category button. The
 * entity's displayName becomes the button title, while id and image URL pass through unchanged.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper.publication

import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.presentation.ui.model.publications.CategoryButtonItem
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import javax.inject.Inject

class PublicationButtonItemMapper @Inject constructor() :
    BaseMapper<CatalogRootItemCategoryEntity, CategoryButtonItem>() {

    override fun map(from: CatalogRootItemCategoryEntity): CategoryButtonItem {
        return CategoryButtonItem(
            id = from.id,
            title = from.displayName,
            imageUrl = from.imageUrl
        )
    }
}
