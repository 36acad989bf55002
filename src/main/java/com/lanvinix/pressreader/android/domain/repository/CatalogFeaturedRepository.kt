/*
 * Declares the source of recommended publications. A nullable summary category and its publication
 * list are observed as flows, alongside a suspending init and paged loading by index.
 */
package com.lanvinix.pressreader.android.domain.repository

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import kotlinx.coroutines.flow.Flow

interface CatalogFeaturedRepository {

    fun getRecommendedData(): Flow<PublicationCategoryEntity?>
    fun getRecommendedCategory(categoryType: PublicationCategoryType.RecommendedCategory): Flow<List<PublicationEntity>>
    suspend fun init()
    /**
     * The interface places no range on index; the Boolean outcome is wrapped in Result.
     */
    suspend fun tryToLoadMore(
        categoryType: PublicationCategoryType.RecommendedCategory,
        index: Int
    ): Result<Boolean>
}
