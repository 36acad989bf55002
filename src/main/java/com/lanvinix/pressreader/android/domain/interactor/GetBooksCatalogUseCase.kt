/*
 * Gives the books section of the catalog a thin domain layer: each method passes straight through
 * to one CatalogBooksRepository call with no mapping, so every flow or Result is exactly what the
 * repository produces.
 */
package com.lanvinix.pressreader.android.domain.interactor

import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import com.lanvinix.pressreader.android.domain.model.publication.CatalogEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetBooksCatalogUseCase @Inject constructor(
    private val catalogBooksRepository: CatalogBooksRepository
) {

    fun getBooksCatalog(): Flow<List<PublicationCategoryEntity>> {
        return catalogBooksRepository.getBooksCategories()
    }

    fun getBooksFilters(): Flow<List<CatalogTopLevelFilterEntity>> {
        return catalogBooksRepository.getFilters()
    }

    /**
     * The meaning of the Boolean and of a failed Result is defined by the repository, not here.
     */
    suspend fun tryToLoadMore(category: PublicationCategoryType.BooksCategory): Result<Boolean> {
        return catalogBooksRepository.tryToLoadMore(category)
    }

    fun getCategory(category: PublicationCategoryType): Flow<List<CatalogEntity>> {
        // Callers must pass a BooksCategory; any other PublicationCategoryType subtype makes this
        // cast throw ClassCastException before the repository is reached.
        return catalogBooksRepository.getBooksPerCategories(category as PublicationCategoryType.BooksCategory)
    }
}
