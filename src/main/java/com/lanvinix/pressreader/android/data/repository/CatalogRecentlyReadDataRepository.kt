/*
 * Builds the catalog's recently-read row from locally stored data and keeps that store filled from
 * the remote source. `getRecentlyReadData` turns the stored recently-read records into a category
 * whose filters hold their cids. `getRecentlyReadCategory` then observes the stored publications
 * matching those cids. `init` and `tryToLoadMore` fetch remote data and write it into the local
 * source, which drives both flows.
 */
package com.lanvinix.pressreader.android.data.repository

import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper
import com.lanvinix.pressreader.android.data.api.model.publication.RecentlyReadDto
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSource
import com.lanvinix.pressreader.android.data.database.mapper.publication.PublicationItemLocalDtoMapper
import com.lanvinix.pressreader.android.data.database.mapper.publication.RecentlyReadLocalDtoMapper
import com.lanvinix.pressreader.android.data.utils.getPublicationFiltersForCategoryCid
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import com.lanvinix.pressreader.android.domain.repository.CatalogRecentlyReadRepository
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ResourcesManager

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class CatalogRecentlyReadDataRepository @Inject constructor(
    private val remoteDataSource: PublicationsCatalogRemoteDataSource,
    private val publicationEntityMapper: PublicationEntityMapper,
    private val localDataSource: PublicationsCatalogLocalDataSource,
    private val resourceManager: ResourcesManager,
    private val publicationItemLocalDtoMapper: PublicationItemLocalDtoMapper,
    private val recentlyReadLocalDtoMapper: RecentlyReadLocalDtoMapper
) : CatalogRecentlyReadRepository {

    /**
     * Emits a new value each time the local recently-read list changes.
     */
    override fun getRecentlyReadData(): Flow<PublicationCategoryEntity?> =
        localDataSource.getRecentlyRead().map { localData ->
            val isHasData = localData.isNotEmpty()
            // An empty local list yields null instead of a category with no cids.
            if (isHasData) {
                // The cids keep the local order and are spread into the vararg filter builder.
                val cids = localData.map { it.cid }
                    .toTypedArray()
                PublicationCategoryEntity(
                    title = resourceManager.getString(R.string.recently_read),
                    type = PublicationCategoryType.RecentlyReadCategory(
                        filters = getPublicationFiltersForCategoryCid(*cids)
                    )
                )
            } else {
                null
            }
        }

    /**
     * A null cid list in the filters is queried as an empty list. `distinctUntilChanged` skips
     * mapping when the local source re-emits an equal list.
     */
    override fun getRecentlyReadCategory(categoryType: PublicationCategoryType.RecentlyReadCategory): Flow<List<PublicationEntity>> =
        localDataSource.getPublicationsByCid(categoryType.filters.cids.orEmpty()).distinctUntilChanged()
            .map { localData ->
                publicationItemLocalDtoMapper.mapList(localData)
            }

    override suspend fun init() {
        // Only a successful remote result is converted and saved; on failure nothing is written.
        remoteDataSource.getRecentlyRead().map {
            it.map(RecentlyReadDto::asRecentlyReadEntity)
        }.onSuccess { data ->
            localDataSource.saveRecentlyRead(recentlyReadLocalDtoMapper.reverseList(data))
        }
    }

    override suspend fun tryToLoadMore(
        categoryType: PublicationCategoryType.RecentlyReadCategory,
        index: Int
    ): Result<Boolean> {
        // This writes into the caller's filters object, so the change persists on `categoryType`.
        // For example, index 0 gives offset 0, while index 5 gives offset 6.
        categoryType.filters.offset = when {
            index == 0 -> 0
            else -> index + 1
        }
        // Fetched publications are saved locally, so they reach observers through
        // `getRecentlyReadCategory` instead of through this result.
        return remoteDataSource.loadCategory(categoryType.filters).map { responsesDto ->
            publicationEntityMapper.mapList(responsesDto.items)
        }.onSuccess { data ->
            localDataSource.savePublications(publicationItemLocalDtoMapper.reverseList(data))
        }.map {
            // True means the page had at least one item; a remote failure passes through as a
            // failed Result.
            it.isNotEmpty()
        }
    }
}
