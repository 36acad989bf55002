/*
 * Declares the recently read category source. It provides a nullable summary flow and a
 * publication list flow, plus a suspending init and index-based loading reported through Result.
 */
package com.lanvinix.pressreader.android.domain.repository

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import kotlinx.coroutines.flow.Flow

interface CatalogRecentlyReadRepository {
    fun getRecentlyReadData(): Flow<PublicationCategoryEntity?>
    fun getRecentlyReadCategory(categoryType: PublicationCategoryType.RecentlyReadCategory) : Flow<List<PublicationEntity>>
    suspend fun init()
    /**
     * The index is supplied by the caller, and the Boolean outcome is wrapped in Result.
     */
    suspend fun tryToLoadMore(categoryType: PublicationCategoryType.RecentlyReadCategory, index: Int): Result<Boolean>
}
