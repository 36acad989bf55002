/*
 * Builds one catalog filter section from a list of top-level filter entities. map walks the
 * entities in input order and turns each kept one into a UI filter with its title, type, top-level
 * flag, icon and mapped items. getIconForType picks each icon from the filter type.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper

import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.RootCategoryType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterSectionItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.LanguageCatalogFilterItem
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import javax.inject.Inject

class PublicationTopLevelFilterMapper @Inject constructor()
    : BaseMapper<List<CatalogTopLevelFilterEntity>, CatalogFilterSectionItem>() {

    override fun map(from: List<CatalogTopLevelFilterEntity>): CatalogFilterSectionItem {
        val result = mutableListOf<CatalogTopLevelFilterItem>()
        for (filterEntity in from) {
            // Only a filter with exactly one item is skipped. A null or empty items list is kept
            // and yields an empty item list, so inputs with 1, 0 and null items give two section
            // entries.
            if (filterEntity.items?.size == 1) continue
            val title = filterEntity.title
            val type = filterEntity.type
            val topLevel = filterEntity.isTopLevel
            // The icon is typed Any because it is either a drawable resource id or, for a single
            // country, that country's image URL.
            val icon: Any = getIconForType(filterEntity.type)
            val items = filterEntity.items?.map { item ->
                when (item.rootCategoryType) {
                    // Items under the languages root category also carry their ISO code, with a
                    // null code stored as an empty string. Every other item becomes a plain filter
                    // item.
                    RootCategoryType.LANGUAGES -> LanguageCatalogFilterItem(
                        id = item.id,
                        displayName = item.displayName,
                        publicationsCount = item.publicationsCount,
                        imageUrl = item.imageUrl,
                        languageCode = item.iso.orEmpty()
                    )

                    else -> CatalogFilterItem(
                        id = item.id,
                        displayName = item.displayName,
                        publicationsCount = item.publicationsCount,
                        imageUrl = item.imageUrl
                    )
                }
            } ?: emptyList()
            result.add(
                CatalogTopLevelFilterItem(
                    title = title,
                    type = type,
                    isTopLevel = topLevel,
                    icon = icon,
                    items = items
                )
            )
        }
        // Empty input, or input where every filter is skipped, gives a section with an empty list.
        return CatalogFilterSectionItem(result)
    }

    /**
     * The when has no else branch, so every CatalogFilterType subtype must be listed and a new one
     * will not compile until it gets an icon here. The four list-style types share the chevron
     * drawable.
     */
    private fun getIconForType(type: CatalogFilterType): Any = when (type) {
        is CatalogFilterType.Newspapers -> R.drawable.ic_newspaper
        is CatalogFilterType.Magazines -> R.drawable.ic_magazine
        is CatalogFilterType.Books -> R.drawable.ic_books
        is CatalogFilterType.Free -> R.drawable.ic_free
        is CatalogFilterType.Country -> type.imageUrl
        is CatalogFilterType.Categories, is CatalogFilterType.Genres,
        is CatalogFilterType.Languages, is CatalogFilterType.Countries -> R.drawable.ic_chevron_left
    }
}
