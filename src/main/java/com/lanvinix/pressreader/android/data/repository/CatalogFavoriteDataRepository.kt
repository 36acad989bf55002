/*
 * Keeps a user's favorite publications in step between a remote service and a local store, and
 * exposes them as flows. The read methods use only the local data sources: stored favorites become
 * one category whose filters carry the favorite cids, and that category's publications are then
 * read by cid. init and tryToLoadMore pull data from the remote sources and write successful
 * results into the local stores. addFavorite and removeFavorite change the local store only after
 * the matching remote call succeeds.
 */
package com.lanvinix.pressreader.android.data.repository

import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ResourcesManager
import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSource
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoriteLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoritesRemoteDataSource
import com.lanvinix.pressreader.android.data.database.mapper.publication.PublicationItemLocalDtoMapper
import com.lanvinix.pressreader.android.data.database.model.publication.FavoriteLocalDto
import com.lanvinix.pressreader.android.data.utils.getPublicationFiltersForCategoryCid
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class CatalogFavoriteDataRepository @Inject constructor(
    private val favoriteRemoteDataSource: FavoritesRemoteDataSource,
    private val favoriteLocalDataSource: FavoriteLocalDataSource,
    private val resourceManager: ResourcesManager,
    private val publicationRemoteDataSource: PublicationsCatalogRemoteDataSource,
    private val publicationLocalDataSource: PublicationsCatalogLocalDataSource,
    private val publicationItemLocalDtoMapper: PublicationItemLocalDtoMapper,
    private val publicationEntityMapper: PublicationEntityMapper
) : CatalogFavoriteRepository {

    // Emits null when there are no favorites stored locally.
    override fun getFavoriteData(): Flow<PublicationCategoryEntity?> =
        favoriteLocalDataSource.getFavorites()
            .map {
                // takeIf turns an empty list into null, so having no favorites emits null rather
                // than a category with no cids.
                it.takeIf { it.isNotEmpty() }
                    ?.let {
                        // The cid of each favorite is passed as varargs to build the filters, so
                        // favorites with cids "a" and "b" give one category filtered on both.
                        PublicationCategoryEntity(
                            title = resourceManager.getString(R.string.my_publications),
                            type = PublicationCategoryType.FavoriteCategory(
                                filters = getPublicationFiltersForCategoryCid(
                                    *it.map { it.cid }.toTypedArray()
                                )
                            )
                        )
                    }
            }

    /**
     * A null cids list falls back to an empty list, and distinctUntilChanged skips mapping when
     * the local source re-emits an equal result.
     */
    override fun getFavoriteCategory(categoryType: PublicationCategoryType.FavoriteCategory): Flow<List<PublicationEntity>> =
        publicationLocalDataSource.getPublicationsByCid(categoryType.filters.cids.orEmpty())
            .distinctUntilChanged()
            .map(publicationItemLocalDtoMapper::mapList)

    /**
     * Reflects only the local store: true while a favorite row with this cid exists there.
     */
    override fun isFavorite(cid: String): Flow<Boolean> =
        favoriteLocalDataSource.getFavoriteByCid(cid)
            .map { it != null }

    override suspend fun init() {
        // A successful response with a null list is treated as empty, and a failure stays inside
        // the Result.
        val result = favoriteRemoteDataSource.getFavorites()
            .map { it.orEmpty().map { it.toEntity() } }

        // On failure nothing is saved and no error is thrown, so the local favorites stay as they
        // were.
        result.onSuccess {
            favoriteLocalDataSource.saveFavorites(it.map { it.toLocalDto() })
        }
    }

    override suspend fun tryToLoadMore(
        categoryType: PublicationCategoryType.FavoriteCategory,
        index: Int
    ): Result<Boolean> {
        // This changes the filters object that the caller passed in. Index 0 gives offset 0, index
        // 1 gives 2 and index 5 gives 6.
        categoryType.filters.offset = if (index == 0) 0 else index + 1

        // A failure passes through without saving anything. On success the page is cached locally,
        // and the result is true only if the page held at least one publication.
        return publicationRemoteDataSource.loadCategory(categoryType.filters)
            .map { publicationEntityMapper.mapList(it.items) }
            .onSuccess {
                with(it) {
                    publicationLocalDataSource.savePublications(
                        publicationItemLocalDtoMapper.reverseList(this)
                    )
                }
            }
            .map { it.isNotEmpty() }
    }

    /**
     * The result is false if the remote call fails, and the local store is then left unchanged.
     */
    override suspend fun addFavorite(cid: String): Boolean =
        favoriteRemoteDataSource.addFavorite(cid)
            .takeIf { it.isSuccess }
            ?.let {
                favoriteLocalDataSource.addFavorite(FavoriteLocalDto(cid))
                true
            } ?: false

    /**
     * As with adding, the local row is deleted only after the remote removal succeeds, otherwise
     * the result is false.
     */
    override suspend fun removeFavorite(cid: String): Boolean =
        favoriteRemoteDataSource.removeFavorite(cid)
            .takeIf { it.isSuccess }
            ?.let {
                favoriteLocalDataSource.deleteFavoriteByCid(cid)
                true
            } ?: false

}
