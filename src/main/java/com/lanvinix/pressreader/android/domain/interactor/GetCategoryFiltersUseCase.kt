/*
 * Returns filter flows for a single category, taking publications from the filter repository and
 * books from the books repository.
 */
package com.lanvinix.pressreader.android.domain.interactor

import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetCategoryFiltersUseCase @Inject constructor(
    private val catalogFilterRepository: CatalogFilterRepository,
    private val catalogBooksRepository: CatalogBooksRepository
) {
    /**
     * The categories list and path are forwarded unchanged; how they select filters is up to
     * CatalogFilterRepository.
     */
    fun getPublicationCategoryFilters(
        categories: List<String>,
        path: String
    ): Flow<List<CatalogTopLevelFilterEntity>> {
        return catalogFilterRepository.getCategoryFilters(
            categories,
            path
        )
    }

    /**
     * Book filters come from a different repository than publication filters, and only for a
     * BooksCategory.
     */
    fun getBookCategoryFilters(
        category: PublicationCategoryType.BooksCategory
    ): Flow<List<CatalogTopLevelFilterEntity>> {
        return catalogBooksRepository.getFiltersPerCategory(category)
    }
}
