/*
 * Builds the top-level catalog filter list by combining four repository flows. The base filters
 * are extended with the books filter when books are available, the optional free filter and any
 * country filters. The merged list is then put into a fixed type order, and it is rebuilt whenever
 * any source emits.
 */
package com.lanvinix.pressreader.android.domain.interactor

import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetCatalogFiltersUseCase @Inject constructor(
    private val catalogFilterRepository: CatalogFilterRepository,
    private val catalogBooksRepository: CatalogBooksRepository
) {

    operator fun invoke(): Flow<List<CatalogTopLevelFilterEntity>> {
        // combine emits nothing until all four flows have produced at least one value, then
        // recomputes on every later emission from any of them.
        return combine(
            catalogFilterRepository.getCatalogFilters(),
            catalogBooksRepository.isBooksAvailable(),
            catalogFilterRepository.getFreeCategory(),
            catalogFilterRepository.getCountriesCategory()
        ) { topLevelCategories, isBooksAvailable, freeCategory, countriesCategory ->
            (topLevelCategories.toMutableList().apply {
                if (isBooksAvailable) {
                    add(catalogFilterRepository.getBooksFilterEntity())
                }
                if (freeCategory != null) {
                    add(freeCategory)
                }
                if (countriesCategory != null) {
                    addAll(countriesCategory)
                }
            }).sortedBy {
                // The when has no else branch, so any new CatalogFilterType subtype must get a
                // rank here before this compiles.
                when (it.type) {
                    is CatalogFilterType.Categories -> 1
                    is CatalogFilterType.Countries -> 2
                    is CatalogFilterType.Languages -> 3
                    is CatalogFilterType.Magazines -> 4
                    is CatalogFilterType.Newspapers -> 5
                    is CatalogFilterType.Free -> 6
                    is CatalogFilterType.Books -> 7
                    is CatalogFilterType.Country -> 8
                    is CatalogFilterType.Genres -> 9
                }
            }
        }
    }
}
