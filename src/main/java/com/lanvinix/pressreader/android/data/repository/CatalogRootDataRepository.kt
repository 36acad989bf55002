/*
 * Keeps the catalog's root categories and the publications of each category in a local data source
 * filled from the remote one, and exposes the local copy as flows. init fetches and stores the
 * categories, and tryToLoadMore fetches one page of a category and stores it. Every read method
 * observes the local data source, skips consecutive equal emissions and maps stored records to
 * domain entities. So remote data reaches observers only after it has been written locally.
 */
package com.lanvinix.pressreader.android.data.repository

import com.lanvinix.pressreader.android.data.api.mapper.CatalogRootItemMapper
import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSource
import com.lanvinix.pressreader.android.data.database.mapper.CatalogRootItemCategoryLocalDtoMapper
import com.lanvinix.pressreader.android.data.database.mapper.publication.PublicationItemLocalDtoMapper
import com.lanvinix.pressreader.android.data.utils.getPublicationFiltersForCategory
import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import com.lanvinix.pressreader.android.domain.repository.CatalogRootRepository
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ResourcesManager
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class CatalogRootDataRepository @Inject constructor(
    private val remoteDataSource: PublicationsCatalogRemoteDataSource,
    private val localDataSource: PublicationsCatalogLocalDataSource,
    private val catalogResourcesRemoteDataSource: CatalogResourcesRemoteDataSource,
    private val catalogRootItemMapper: CatalogRootItemMapper,
    private val publicationEntityMapper: PublicationEntityMapper,
    internal val publicationItemLocalDtoMapper: PublicationItemLocalDtoMapper,
    internal val catalogRootItemCategoryLocalDtoMapper: CatalogRootItemCategoryLocalDtoMapper,
    private val resourceManager: ResourcesManager
) : CatalogRootRepository {

    /**
     * Catalog resources are initialised before the root is fetched. If the fetch or mapping fails,
     * nothing is saved and the failure is not rethrown, because init returns Unit.
     */
    override suspend fun init() {
        catalogResourcesRemoteDataSource.init()
        val categories = remoteDataSource.getCatalogRoot()
            .map { catalogResources ->
                catalogRootItemMapper.map(catalogResources.items)
            }
        categories.onSuccess { categories ->
            localDataSource.saveCategories(catalogRootItemCategoryLocalDtoMapper.reverseList(categories))
        }
    }

    override suspend fun tryToLoadMore(
        categoryType: PublicationCategoryType.GeneralCategory, index: Int
    ): Result<Boolean> {
        // This changes the shared filters object in place, so later reads or loads with the same
        // categoryType see the new offset. For example, index 0 gives offset 0 and index 5 gives
        // offset 6.
        categoryType.filters.offset = if (index == 0) 0 else index + 1
        // The result is true when the fetched page had at least one item, so false marks an empty
        // page. A failed remote call is passed through unchanged.
        return loadCategory(categoryType).map { result ->
            result.items.isNotEmpty()
        }
    }

    /**
     * Each distinct change in the stored types re-maps the whole list and looks up the "magazines"
     * slug. The flow emits null while no stored category has that slug.
     */
    override fun getTopMagazinesData(): Flow<PublicationCategoryEntity?> =
        localDataSource.getPublicationTypes().distinctUntilChanged().map {
            getPublicationTypeBySlug(
                catalogRootItemCategoryLocalDtoMapper.mapList(it), "magazines"
            )
        }

    /**
     * This works the same way as getTopMagazinesData but looks up the "newspapers" slug, which
     * also selects the newspaper title in getPublicationTypeBySlug.
     */
    override fun getTopNewspaperData(): Flow<PublicationCategoryEntity?> =
        localDataSource.getPublicationTypes().distinctUntilChanged().map {
            getPublicationTypeBySlug(
                catalogRootItemCategoryLocalDtoMapper.mapList(it), "newspapers"
            )
        }

    override fun getGeneralCategory(categoryType: PublicationCategoryType.GeneralCategory): Flow<List<PublicationEntity>> =
        localDataSource.getPublicationsForGeneralCategory(categoryType.filters)
            .distinctUntilChanged().map {
                publicationItemLocalDtoMapper.mapList(it)
            }

    private suspend fun loadCategory(categoryType: PublicationCategoryType.GeneralCategory) =
        remoteDataSource.loadCategory(categoryType.filters).onSuccess {
            val publications = publicationEntityMapper.mapList(it.items)
            // The page is stored under every category id in the filters, not only categoryType.id.
            localDataSource.savePublicationsForCategory(
                publicationItemLocalDtoMapper.reverseList(publications),
                categoryType.filters.getAllCategoriesIds()
            )
        }

    /**
     * This emits a single CategoryButtons entry while any categories are stored, and null when the
     * stored list is empty.
     */
    override fun getCategoryButtonsCategory(): Flow<PublicationCategoryEntity?> =
        localDataSource.getCategories().distinctUntilChanged().map { list ->
            if (list.isNotEmpty()) PublicationCategoryEntity(
                type = PublicationCategoryType.CategoryButtons
            )
            else null
        }

    /**
     * Each stored category becomes a GeneralCategory with filters built from that category. Unlike
     * getPublicationTypeBySlug, no slug is set here.
     */
    override fun getAllCategories(): Flow<List<PublicationCategoryEntity>> =
        localDataSource.getCategories().distinctUntilChanged()
            .map { catalogRootItemCategoryLocalDtoMapper.mapList(it) }.map { list ->
                list.map { category ->
                    PublicationCategoryEntity(
                        type = PublicationCategoryType.GeneralCategory(
                            id = category.id,
                            filters = getPublicationFiltersForCategory(category)
                        ),
                        title = category.displayName
                    )
                }
            }

    override fun getCategoryButtons(): Flow<List<CatalogRootItemCategoryEntity>> =
        localDataSource.getCategories().distinctUntilChanged()
            .map { catalogRootItemCategoryLocalDtoMapper.mapList(it) }


    /**
     * find returns the first category whose slug matches. Only "newspapers" picks the newspapers
     * title string, and any other slug gets the magazines title.
     */
    private fun getPublicationTypeBySlug(
        categories: List<CatalogRootItemCategoryEntity>, slug: String
    ): PublicationCategoryEntity? {
        val topMagazinesCategory = categories.find { it.slug == slug }
        return topMagazinesCategory?.let { category ->
            PublicationCategoryEntity(
                title = resourceManager.getString(
                    if (slug == "newspapers") R.string.top_newspapers
                    else R.string.top_magazines
                ), type = PublicationCategoryType.GeneralCategory(
                id = category.id,
                slug = category.slug,
                filters = getPublicationFiltersForCategory(category)
            )
            )
        }
    }
}
