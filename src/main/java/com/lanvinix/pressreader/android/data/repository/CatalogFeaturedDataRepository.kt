/*
 * Builds the recommended catalog section from recommendations stored locally, and refreshes that
 * store from the remote source. init fetches up to 20 items. It writes each item's position and
 * the publication rows themselves. getRecommendedData and getRecommendedCategory both read the
 * same local recommended-publications flow, so their output follows what init has stored. There is
 * no paging: the whole list comes from that single load.
 */
package com.lanvinix.pressreader.android.data.repository

import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedRemoteDataSource
import com.lanvinix.pressreader.android.data.database.mapper.publication.PublicationItemLocalDtoMapper
import com.lanvinix.pressreader.android.data.database.model.publication.RecommendedLocalDto
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import com.lanvinix.pressreader.android.domain.repository.CatalogFeaturedRepository
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ResourcesManager

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class CatalogFeaturedDataRepository @Inject constructor(
    private val featuredLocalDataSource: FeaturedLocalDataSource,
    private val featuredRemoteDataSource: FeaturedRemoteDataSource,
    private val publicationLocalDataSource: PublicationsCatalogLocalDataSource,
    private val publicationItemLocalDtoMapper: PublicationItemLocalDtoMapper,
    private val publicationEntityMapper: PublicationEntityMapper,
    private val resourceManager: ResourcesManager
) : CatalogFeaturedRepository {

    /**
     * Maps the stored list to a single header category titled with the recommended string when at
     * least one item exists. It emits null when the list is empty.
     */
    override fun getRecommendedData(): Flow<PublicationCategoryEntity?> =
        featuredLocalDataSource.getRecommendedPublications()
            .map { items ->
                if (items.isNotEmpty()) PublicationCategoryEntity(
                    title = resourceManager.getString(R.string.recommended),
                    type = PublicationCategoryType.RecommendedCategory(GeneralCategoryApiParams())
                )
                else null
            }

    /**
     * The categoryType argument is not used. Consecutive equal lists are dropped before mapping,
     * so consumers only see a changed list.
     */
    override fun getRecommendedCategory(categoryType: PublicationCategoryType.RecommendedCategory): Flow<List<PublicationEntity>> {
        return featuredLocalDataSource.getRecommendedPublications()
            .distinctUntilChanged()
            .map(publicationItemLocalDtoMapper::mapList)
    }

    override suspend fun tryToLoadMore(
        categoryType: PublicationCategoryType.RecommendedCategory,
        index: Int
    ): Result<Boolean> {
        // Always reports that nothing more can be loaded, whatever the index.
        return Result.success(false)
    }

    override suspend fun init() {
        val params = GeneralCategoryApiParams(
            limit = 20
        )
        // Takes each response item's data and maps the batch to domain publications. A failed
        // Result passes through without mapping.
        val result = featuredRemoteDataSource.loadRecommended(params)
            .map { it.items.map { item -> item.data }.let(publicationEntityMapper::mapList) }

        // On a failed load nothing is written, so any recommendations stored earlier remain.
        val publications = result.getOrNull() ?: return
        // Each publication's position in the response becomes its order; for example, the third
        // publication gets order 2.
        featuredLocalDataSource.saveRecommendedPublications(
            publications.mapIndexed { index, publicationEntity -> RecommendedLocalDto(publicationEntity.cid, index) }
        )
        // Converts the domain publications back to local DTOs and stores them, so the recommended
        // list can be read with full publication details.
        publicationLocalDataSource.savePublications(publicationItemLocalDtoMapper.reverseList(publications))
    }
}
