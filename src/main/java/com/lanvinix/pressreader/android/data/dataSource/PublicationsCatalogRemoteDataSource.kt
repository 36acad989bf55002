/*
 * Network contract for the publications catalog: publication lists, catalog roots and recently
 * read issues, with each outcome wrapped in a Result.
 */
package com.lanvinix.pressreader.android.data.dataSource

import com.evsanor.pressreader.android.v3.catalog.data.model.CatalogRootDto
import com.lanvinix.pressreader.android.data.api.model.publication.PublicationsResponseDto
import com.lanvinix.pressreader.android.data.api.model.publication.RecentlyReadDto
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import kotlinx.coroutines.flow.Flow

interface PublicationsCatalogRemoteDataSource {
    suspend fun loadCategory(filters: GeneralCategoryApiParams): Result<PublicationsResponseDto>
    suspend fun getCatalogRoot(): Result<CatalogRootDto>
    /**
     * This is the only member that returns a Flow rather than being a suspend function.
     */
    fun getCategoryRoot(categories: List<String>, path: String):  Flow<Result<CatalogRootDto>>
    suspend fun getRecentlyRead(): Result<List<RecentlyReadDto>>
}
