package com.lanvinix.pressreader.android.presentation.ui.model.filter

import com.lanvinix.pressreader.android.data.utils.getPublicationFiltersForCategoryById
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem

/**
 * Represents a filter item in the catalog screen, such as a category, language, or other grouping.
 * Contains metadata used for display and conversion to query parameters.
 */
open class CatalogFilterItem(
    /**
     * Unique identifier for the filter item.
     */
    open val id: Long,

    /**
     * User-friendly name of the filter to be displayed in the UI.
     */
    open val displayName: String,

    /**
     * Number of publications associated with this filter.
     */
    open val publicationsCount: Int,

    /**
     * URL to the image representing the filter.
     */
    open val imageUrl: String?
) : CatalogListItem {

    /**
     * The list item id is the filter id, so two filters with the same id in one list share an item
     * id.
     */
    override val itemId: Long
        get() = id

    /**
     * Converts this filter item to a [PublicationCategoryEntity].
     *
     * @param categoryId Optional override for the category ID as a string.
     * @param type Optional [PublicationCategoryType] to override the default general category type.
     * @return Corresponding [PublicationCategoryEntity] named after [displayName].
     */
    fun toPublicationCategoryEntity(
        categoryId: String? = null,
        type: PublicationCategoryType = PublicationCategoryType.GeneralCategory(
            id,
            filters = getPublicationFiltersForCategoryById(categoryId?.toLong() ?: id)
        )
    ): PublicationCategoryEntity {
        // The default type is built from the arguments, so categoryId must parse as a Long or the
        // call throws NumberFormatException; when null, this item's id is used for the filter
        // lookup while the GeneralCategory id stays this item's id.
        return PublicationCategoryEntity(
            title = displayName,
            type = type
        )
    }
}
