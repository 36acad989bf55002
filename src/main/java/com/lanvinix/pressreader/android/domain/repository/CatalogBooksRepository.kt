/*
 * Declares the source for the book catalog. Availability, filters, categories and each category's
 * books are all observed as flows. Further pages for a category are requested through a suspending
 * call that reports its outcome as a Result.
 */
package com.lanvinix.pressreader.android.domain.repository

import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import com.lanvinix.pressreader.android.domain.model.publication.BookEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import kotlinx.coroutines.flow.Flow

interface CatalogBooksRepository {
    fun isBooksAvailable(): Flow<Boolean>
    fun getFilters(): Flow<List<CatalogTopLevelFilterEntity>>
    fun getBooksCategories(): Flow<List<PublicationCategoryEntity>>
    /**
     * Filters and books are both keyed by the same books category type.
     */
    fun getFiltersPerCategory(category: PublicationCategoryType.BooksCategory): Flow<List<CatalogTopLevelFilterEntity>>
    fun getBooksPerCategories(category: PublicationCategoryType.BooksCategory): Flow<List<BookEntity>>

    /**
     * Suspends until the attempt finishes, and returns its Boolean outcome wrapped in Result;
     * unlike the other catalog repositories, it takes no index.
     */
    suspend fun tryToLoadMore(category: PublicationCategoryType.BooksCategory): Result<Boolean>
}
