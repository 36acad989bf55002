/*
 * Declares the catalog data contract, where each call returns a Flow whose items wrap either a
 * value or a failure in Result.
 */
package com.evsanor.pressreader.android.v3.catalog.data

import com.evsanor.pressreader.android.v3.catalog.domain.model.CatalogRootEntity
import com.evsanor.pressreader.android.v3.catalog.domain.model.RecentlyReadEntity
import kotlinx.coroutines.flow.Flow

interface PublicationsCatalogRepository{
    fun getPublicationsCatalog(): Flow<Result<CatalogRootEntity>>
    fun getRecentlyRead(): Flow<Result<List<RecentlyReadEntity>>>
}
