/*
 * Declares local catalog storage. Reads return Flows of stored lists, and writes are suspend
 * functions that take whole lists.
 */
package com.lanvinix.pressreader.android.data.dataSource

import com.lanvinix.pressreader.android.data.database.model.CatalogRootItemCategoryLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.RecentlyReadLocalDto
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import kotlinx.coroutines.flow.Flow

interface PublicationsCatalogLocalDataSource {

    /**
     * Categories, catalog filters and publication types all come back as the same category row
     * type.
     */
    fun getCategories(): Flow<List<CatalogRootItemCategoryLocalDto>>

    fun getCatalogFilters(): Flow<List<CatalogRootItemCategoryLocalDto>>

    fun getRecentlyRead(): Flow<List<RecentlyReadLocalDto>>

    fun getPublicationsByCid(cids: List<String>): Flow<List<PublicationItemLocalDto>>

    /**
     * Takes the filter set in the API parameter type, so the local query is given the same filter
     * object as a general-category request.
     */
    fun getPublicationsForGeneralCategory(filters: GeneralCategoryApiParams): Flow<List<PublicationItemLocalDto>>

    fun getPublicationTypes(): Flow<List<CatalogRootItemCategoryLocalDto>>

    suspend fun saveCategories(categories: List<CatalogRootItemCategoryLocalDto>)

    /**
     * Receives the publications together with a list of category ids, passed in one call so both
     * are given to the store at once.
     */
    suspend fun savePublicationsForCategory(
        publications: List<PublicationItemLocalDto>,
        categoryIds: List<Long>
    )

    suspend fun savePublications(publications: List<PublicationItemLocalDto>)

    suspend fun saveRecentlyRead(recentlyRead: List<RecentlyReadLocalDto>)
}
