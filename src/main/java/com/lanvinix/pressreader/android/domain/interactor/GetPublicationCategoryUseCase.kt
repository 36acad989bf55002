/*
 * Routes a request for one category's entries to the repository that owns that kind of category.
 * The subtype of PublicationCategoryType picks one of five repositories, and each returns its own
 * flow of CatalogEntity lists. Any subtype without a branch gets a flow that emits one empty list
 * and completes, so callers never get an error for an unsupported type.
 */
package com.lanvinix.pressreader.android.domain.interactor

import com.lanvinix.pressreader.android.domain.model.publication.CatalogEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFeaturedRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogRecentlyReadRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogRootRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetPublicationCategoryUseCase @Inject constructor(
    private val catalogRootRepository: CatalogRootRepository,
    private val catalogRecentlyReadRepository: CatalogRecentlyReadRepository,
    private val catalogFavoriteRepository: CatalogFavoriteRepository,
    private val catalogFeaturedRepository: CatalogFeaturedRepository,
    private val catalogBooksRepository: CatalogBooksRepository
) {
    operator fun invoke(categoryType: PublicationCategoryType): Flow<List<CatalogEntity>> {
        // The smart cast in each branch lets the narrowed subtype go to a repository method that
        // accepts only that subtype.
        return when (categoryType) {
            is PublicationCategoryType.GeneralCategory ->
                catalogRootRepository.getGeneralCategory(categoryType)
            is PublicationCategoryType.RecentlyReadCategory ->
                catalogRecentlyReadRepository.getRecentlyReadCategory(categoryType)
            is PublicationCategoryType.FavoriteCategory ->
                catalogFavoriteRepository.getFavoriteCategory(categoryType)
            is PublicationCategoryType.RecommendedCategory->
                catalogFeaturedRepository.getRecommendedCategory(categoryType)
            is PublicationCategoryType.BooksCategory ->
                catalogBooksRepository.getBooksPerCategories(categoryType)
            else -> flowOf(emptyList())
        }
    }
}
