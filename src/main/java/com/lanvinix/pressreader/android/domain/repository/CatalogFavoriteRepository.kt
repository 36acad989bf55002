/*
 * Declares access to the user's favorite publications. The favorite category and its publications
 * are observed as flows, and whether a cid is a favorite is observed per cid. Entries are changed
 * through suspending add and remove calls.
 */
package com.lanvinix.pressreader.android.domain.repository

import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import kotlinx.coroutines.flow.Flow

interface CatalogFavoriteRepository {

    fun getFavoriteData(): Flow<PublicationCategoryEntity?>
    fun getFavoriteCategory(categoryType: PublicationCategoryType.FavoriteCategory) : Flow<List<PublicationEntity>>
    suspend fun init()
    /**
     * A flow rather than a single value, so a collector can keep receiving updates for this cid.
     */
    fun isFavorite(cid: String): Flow<Boolean>

    suspend fun addFavorite(cid: String): Boolean
    suspend fun removeFavorite(cid: String): Boolean
    /**
     * The caller supplies the index along with the category, and the Boolean outcome comes back
     * wrapped in Result.
     */
    suspend fun tryToLoadMore(
        categoryType: PublicationCategoryType.FavoriteCategory,
        index: Int
    ): Result<Boolean>
}
