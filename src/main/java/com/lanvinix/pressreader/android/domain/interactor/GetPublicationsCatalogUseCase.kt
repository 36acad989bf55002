/*
 * Contract for a publications catalog: a flow of category lists, a per-category entry flow, paged
 * loading and a suspending init.
 */
package com.lanvinix.pressreader.android.domain.interactor

import com.lanvinix.pressreader.android.domain.model.publication.CatalogEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType

import kotlinx.coroutines.flow.Flow

interface GetPublicationsCatalogUseCase {
    fun data(): Flow<List<PublicationCategoryEntity>>
    fun getCategory(category: PublicationCategoryType): Flow<List<CatalogEntity>>
    /**
     * Takes any category and an index, unlike the books use case, and returns a nullable Result
     * whose meaning implementations define.
     */
    suspend fun tryToLoadMore(category: PublicationCategoryType, index: Int): Result<Boolean>?
    suspend fun init()
}
