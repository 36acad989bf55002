package com.lanvinix.pressreader.android.presentation.ui.model.filter

import com.lanvinix.pressreader.android.data.utils.getPublicationFiltersForCategoryById
import com.lanvinix.pressreader.android.data.utils.getPublicationFreeCategoryFilter
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem

/**
 * Models a top-level filter option displayed in the catalog UI, such as "Free", "Magazines", "Newspapers" or a country.
 * This model groups related filter items and provides metadata for UI rendering and data conversion.
 */
data class CatalogTopLevelFilterItem(
    /**
     * Display title of the top-level filter.
     */
    val title: String,

    /**
     * The filter type used to differentiate between different filter types.
     */
    val type: CatalogFilterType,

    /**
     * Indicates whether this is a top-level filter.
     */
    val isTopLevel: Boolean,

    /** Additional icon or image identifier to visually represent the filter type in the UI. */
    val icon: Any? = null,

    /**
     * List of sub-filter items under this top-level category.
     */
    val items: List<CatalogFilterItem>
) : CatalogListItem {

    /**
     * The item id comes from the filter type's hash, so two top-level filters of equal type get
     * the same item id, and the value may differ between runs if the type does not define a stable
     * hashCode.
     */
    override val itemId: Long = type.hashCode().toLong()

    /**
     * Converts this top-level filter model into a domain-level [PublicationCategoryEntity].
     *
     * @return A [PublicationCategoryEntity] containing the mapped category filter parameters.
     * @throws NotImplementedError for books and unsupported filter types.
     */
    fun toPublicationCategoryEntity(): PublicationCategoryEntity {
        // Magazines and Newspapers look up filters by their own id, Country by its categoryId;
        // each id must parse as a Long or the call throws.
        val publicationFilterType: GeneralCategoryApiParams = when (type) {
            // Books and any other type throw here, so callers must not convert them.
            CatalogFilterType.Books -> throw NotImplementedError()
            CatalogFilterType.Free -> getPublicationFreeCategoryFilter()
            is CatalogFilterType.Magazines -> getPublicationFiltersForCategoryById(type.id.toLong())
            is CatalogFilterType.Newspapers -> getPublicationFiltersForCategoryById(type.id.toLong())
            is CatalogFilterType.Country -> getPublicationFiltersForCategoryById(type.categoryId.toLong())
            else -> throw NotImplementedError()
        }
        // When the filter params carry no has value, the category id falls back to 0.
        return PublicationCategoryEntity(
            title,
            type = PublicationCategoryType.GeneralCategory(
                id = publicationFilterType.has?.toLong() ?: 0,
                filters = publicationFilterType
            )
        )
    }
}
