/*
 * Builds the catalog screen's data by turning each section of the default hub configuration into a
 * flow from one of several catalog repositories, then merging the latest values of all those flows
 * into one flat list of category entities. Section order follows the configuration, because
 * combine keeps the order of its input flows. The init, tryToLoadMore and getCategory methods each
 * dispatch to the repository that owns a section or category type. Unknown types get an empty flow
 * or a null result.
 */
package com.lanvinix.pressreader.android.domain.interactor

import com.lanvinix.pressreader.android.domain.model.publication.CatalogEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFeaturedRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogRecentlyReadRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogRootRepository
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class GetPublicationsCatalogUseCaseImpl @Inject constructor(
    private val catalogRootRepository: CatalogRootRepository,
    private val catalogRecentlyReadRepository: CatalogRecentlyReadRepository,
    private val catalogFilterRepository: CatalogFilterRepository,
    private val catalogBooksRepository: CatalogBooksRepository,
    private val catalogFavoriteRepository: CatalogFavoriteRepository,
    private val catalogFeaturedRepository: CatalogFeaturedRepository,
    val resourcesManager: ResourcesManager
) :
    GetPublicationsCatalogUseCase {

    /**
     * Read once when the use case is built; each item's type selects one flow in
     * getCategoryContent.
     */
    private val pubHubConfig = PubHubConfiguration.default.items

    /**
     * combine emits nothing until every section flow has emitted at least once, then emits again
     * whenever any one of them emits a new value.
     */
    override fun data(): Flow<List<PublicationCategoryEntity>> {
        // Flattens the latest values of all sections into one list of category entities
        return combine(*getCatalogCategories().toTypedArray()) {
                        val result = arrayListOf<PublicationCategoryEntity>()
                        // Each element is the latest value of the section flow in the same
                        // position. It can be a single entity, a list, or something else such as
                        // null; anything else is skipped. For example, [A, [b, c], null] becomes
                        // [A, b, c].
                        it.forEach { item ->
                            when (item) {
                                is PublicationCategoryEntity -> {
                                    result.add(item)
                                }

                                is List<*> -> {
                                    if (item.isNotEmpty()) {
                                        // filterIsInstance drops any list element that is not a
                                        // category entity, so a mixed list contributes only its
                                        // entities.
                                        result.addAll(item.filterIsInstance<PublicationCategoryEntity>())
                                    }
                                }
                            }
                        }
                        result
                    }
    }

    private fun getCatalogCategories(): List<Flow<Any?>> = pubHubConfig
        .map { getCategoryContent(it.type) }

    /**
     * Unhandled section types get a one-value empty list, so their slot in combine still emits and
     * adds nothing to the result.
     */
    private fun getCategoryContent(sectionType: Type): Flow<Any?> = when (sectionType) {
        Type.Categories -> catalogRootRepository.getAllCategories()
        Type.CategoryButtons -> catalogRootRepository.getCategoryButtonsCategory()
        Type.TopMagazines -> catalogRootRepository.getTopMagazinesData()
        Type.TopNewspapers -> catalogRootRepository.getTopNewspaperData()
        Type.RecentlyRead -> catalogRecentlyReadRepository.getRecentlyReadData()
        Type.Books ->
            catalogBooksRepository
                .getBooksPerCategories(PublicationCategoryType.BooksCategory.featured())
                .map {
                    val category = PublicationCategoryType.BooksCategory.featured()
                    PublicationCategoryEntity(resourcesManager.getString(R.string.books), category)
                }
        Type.MyPublications -> catalogFavoriteRepository.getFavoriteData()
        Type.Recommended -> catalogFeaturedRepository.getRecommendedData()
        else -> flowOf(listOf<PublicationCategoryEntity>())
    }

    /**
     * Runs each repository's suspending init in turn, so each one completes before the next
     * starts.
     */
    override suspend fun init() {
        catalogRootRepository.init()
        catalogRecentlyReadRepository.init()
        catalogFilterRepository.init()
        catalogFavoriteRepository.init()
        catalogFeaturedRepository.init()
    }

    /**
     * A null result means the category type has no paging support here. The books repository is
     * paged by category alone, so index is not passed to it.
     */
    override suspend fun tryToLoadMore(
        category: PublicationCategoryType,
        index: Int
    ): Result<Boolean>? =
        when (category) {
            is PublicationCategoryType.GeneralCategory ->
                catalogRootRepository.tryToLoadMore(
                    category,
                    index
                )
            is PublicationCategoryType.RecentlyReadCategory ->
                catalogRecentlyReadRepository.tryToLoadMore(category, index)
            is PublicationCategoryType.BooksCategory ->
                catalogBooksRepository.tryToLoadMore(category)
            is PublicationCategoryType.FavoriteCategory ->
                catalogFavoriteRepository.tryToLoadMore(category, index)
            is PublicationCategoryType.RecommendedCategory ->
                catalogFeaturedRepository.tryToLoadMore(category, index)
            else -> null
        }

    /**
     * The category-buttons branch ignores the given category. The books branch removes null
     * emissions, so collectors only ever receive lists. Any other type yields a single empty list.
     */
    override fun getCategory(category: PublicationCategoryType): Flow<List<CatalogEntity>> =
        when (category) {
            is PublicationCategoryType.GeneralCategory ->
                catalogRootRepository.getGeneralCategory(category)
            is PublicationCategoryType.CategoryButtons ->
                catalogRootRepository.getCategoryButtons()
            is PublicationCategoryType.RecentlyReadCategory ->
                catalogRecentlyReadRepository.getRecentlyReadCategory(category)
            is PublicationCategoryType.BooksCategory ->
                catalogBooksRepository.getBooksPerCategories(category).filterNotNull()
            is PublicationCategoryType.FavoriteCategory ->
                catalogFavoriteRepository.getFavoriteCategory(category)
            is PublicationCategoryType.RecommendedCategory ->
                catalogFeaturedRepository.getRecommendedCategory(category)
            else -> flowOf(listOf())
        }

    companion object {
        const val TAG = "GetPublicationsCatalogUseCase"
    }
}
