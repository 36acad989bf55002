/*
 * Builds the top-level catalog filter groups from the aggregates of a paged result: a Genres group
 * from book categories, then a Languages group from languages, each added only when its source
 * list is non-empty. Group titles come from string resources through ResourcesManager. Null
 * aggregates, or two empty lists, give an empty list, so the result holds zero, one or two groups,
 * with Genres always first.
 */
package com.lanvinix.pressreader.android.data.api.mapper.publication

import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.RootCategoryType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.core.catalog.books.data.model.PagedResultMetadata
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import javax.inject.Inject

class CatalogTopLevelFilterEntityMapper @Inject constructor(
    private val resourcesManager: ResourcesManager
) : BaseMapper<PagedResultMetadata, List<CatalogTopLevelFilterEntity>>() {

    override fun map(from: PagedResultMetadata): List<CatalogTopLevelFilterEntity> {

        // Returning from inside let ends map here, so the emptyList fallback below is reached only
        // when aggregates is null.
        from.aggregates?.let {
            val list = mutableListOf<CatalogTopLevelFilterEntity>()

            // Missing category fields fall back to id 0, an empty name and a count of 0, so
            // several categories without ids can share id 0.
            if (it.bookCategories.isNotEmpty()) {
                list.add(
                    CatalogTopLevelFilterEntity(
                        title = resourcesManager.getString(R.string.genres),
                        type = CatalogFilterType.Genres,
                        isTopLevel = false,
                        items = it.bookCategories.map { item: BookCategory ->
                            CatalogRootItemCategoryEntity(
                                id = item.id?.toLong() ?: 0,
                                displayName = item.name ?: "",
                                publicationsCount = item.count ?: 0,
                                rootCategoryType = RootCategoryType.CATEGORIES
                            )
                        }
                    )
                )
            }
            // Language ids are the name's hashCode widened to Long, for example the name "ab"
            // gives 97*31+98 = 3105. Names are required, because a null name makes the !! throw
            // NullPointerException.
            if (it.languages.isNotEmpty()) {
                list.add(
                    CatalogTopLevelFilterEntity(
                        title = resourcesManager.getString(R.string.languages),
                        type = CatalogFilterType.Languages,
                        isTopLevel = false,
                        items = it.languages.map { item: Language ->
                            CatalogRootItemCategoryEntity(
                                id = item.name.hashCode().toLong(),
                                displayName = item.name!!,
                                publicationsCount = item.newspaperCount,
                                iso = item.isoName,
                                rootCategoryType = RootCategoryType.LANGUAGES
                            )
                        }
                    )
                )
            }

            return list
        }
        return emptyList()
    }
}
