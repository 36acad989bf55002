/*
 * Turns a flat list of root catalog categories into the top-level filter list for the catalog. map
 * takes the magazines and newspapers publication types out as separate top-level entries. It then
 * folds all countries, all languages and all categories into one grouped entry each, titled from
 * string resources. The order of the steps fixes the output order: magazines, newspapers,
 * countries, languages, categories. An entry is skipped when its source is absent, so an empty
 * input gives an empty list.
 */
package com.lanvinix.pressreader.android.data.api.mapper.filter

import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.RootCategoryType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

class CatalogRootFilterMapper(
    private val resourceManager: ResourcesManager
) : BaseMapper<List<CatalogRootItemCategoryEntity>, List<CatalogTopLevelFilterEntity>>() {

    /**
     * Entries whose rootCategoryType matches none of the four types checked here are dropped, as
     * are publication types with any other slug.
     */
    override fun map(from: List<CatalogRootItemCategoryEntity>): List<CatalogTopLevelFilterEntity> {
        val result = mutableListOf<CatalogTopLevelFilterEntity>()

        val publicationTypes =
            from.filter { it.rootCategoryType == RootCategoryType.PUBLICATION_TYPES }

        // findLast means that when several publication types share this slug, the last one in the
        // input wins; its id, as a string, becomes the filter's argument.
        publicationTypes.findLast { it.slug == "magazines" }?.let { magazines ->
            result.add(
                CatalogTopLevelFilterEntity(
                    title = magazines.displayName,
                    type = CatalogFilterType.Magazines(magazines.id.toString()),
                    isTopLevel = true
                )
            )
        }

        publicationTypes.findLast { it.slug == "newspapers" }?.let { newspapers ->
            result.add(
                CatalogTopLevelFilterEntity(
                    title = newspapers.displayName,
                    type = CatalogFilterType.Newspapers(newspapers.id.toString()),
                    isTopLevel = true
                )
            )
        }

        val countries = from.filter { it.rootCategoryType == RootCategoryType.COUNTRIES }

        // The group is added only when at least one country exists, so a missing group never shows
        // as an empty filter; its items are the countries sorted by displayName.
        if (countries.isNotEmpty()) {
            result.add(
                CatalogTopLevelFilterEntity(
                    title = resourceManager.getString(R.string.countries_regions),
                    type = CatalogFilterType.Countries,
                    isTopLevel = false,
                    items = countries.sortedBy { it.displayName }
                )
            )
        }

        val languages = from.filter { it.rootCategoryType == RootCategoryType.LANGUAGES }

        // Same pattern as countries: one grouped, non-top-level entry holding every language,
        // sorted by displayName.
        if (languages.isNotEmpty()) {
            result.add(
                CatalogTopLevelFilterEntity(
                    title = resourceManager.getString(R.string.languages),
                    type = CatalogFilterType.Languages,
                    isTopLevel = false,
                    items = languages.sortedBy { it.displayName }
                )
            )
        }

        val categories = from.filter { it.rootCategoryType == RootCategoryType.CATEGORIES }

        if (categories.isNotEmpty()) {
            result.add(
                CatalogTopLevelFilterEntity(
                    title = resourceManager.getString(R.string.categories),
                    type = CatalogFilterType.Categories,
                    isTopLevel = false,
                    items = categories.sortedBy { it.displayName }
                )
            )
        }

        return result
    }
}
