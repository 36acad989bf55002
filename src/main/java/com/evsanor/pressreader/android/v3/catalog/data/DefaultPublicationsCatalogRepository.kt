/*
 * Turns the remote data source's catalog and recently-read flows into domain entities, so callers
 * of the repository see entity types rather than transfer objects. Each method wraps one data
 * source call and gives mapResult a conversion for the value inside each Result.
 */
package com.evsanor.pressreader.android.v3.catalog.data

import com.evsanor.pressreader.android.utils.extensions.mapResult
import com.evsanor.pressreader.android.v3.catalog.data.dataSource.PublicationsCatalogRemoteDataSource
import com.evsanor.pressreader.android.v3.catalog.domain.model.CatalogRootEntity
import com.evsanor.pressreader.android.v3.catalog.domain.model.RecentlyReadEntity
import kotlinx.coroutines.flow.Flow

class DefaultPublicationsCatalogRepository(
    private val publicationsCatalogRemoteDataSource: PublicationsCatalogRemoteDataSource
): PublicationsCatalogRepository {

    override fun getPublicationsCatalog(): Flow<Result<CatalogRootEntity>> =
        publicationsCatalogRemoteDataSource.getCatalogRoot().mapResult {
            // Conversion of the whole catalog tree is left to the DTO's toEntity.
            it.toEntity()
        }

    override fun getRecentlyRead(): Flow<Result<List<RecentlyReadEntity>>> =
        publicationsCatalogRemoteDataSource.getRecentlyRead().mapResult { list ->
            list.map {
                // Copies the four fields one to one, keeping the order and length of the list the
                // service returned.
                RecentlyReadEntity(
                    cid = it.cid,
                    date = it.date,
                    width = it.width,
                    height = it.height
                )
            }
        }

}
