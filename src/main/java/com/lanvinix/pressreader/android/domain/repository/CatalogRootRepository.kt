/*
 * Declares the data behind the catalog root. Category buttons, top magazine and newspaper
 * summaries, general category contents and the full category list are observed as flows. Setup and
 * paging go through suspending calls.
 */
package com.lanvinix.pressreader.android.domain.repository

import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import kotlinx.coroutines.flow.Flow

interface CatalogRootRepository {
    fun getCategoryButtons(): Flow<List<CatalogRootItemCategoryEntity>>
    /**
     * This and both top summaries may emit null, unlike the list flows.
     */
    fun getCategoryButtonsCategory(): Flow<PublicationCategoryEntity?>
    fun getTopMagazinesData(): Flow<PublicationCategoryEntity?>
    fun getTopNewspaperData(): Flow<PublicationCategoryEntity?>
    fun getGeneralCategory(categoryType: PublicationCategoryType.GeneralCategory): Flow<List<PublicationEntity>>
    fun getAllCategories(): Flow<List<PublicationCategoryEntity>>

    suspend fun init()
    /**
     * The index is supplied by the caller, and the Boolean outcome is wrapped in Result.
     */
    suspend fun tryToLoadMore(
        categoryType: PublicationCategoryType.GeneralCategory,
        index: Int
    ): Result<Boolean>
}
