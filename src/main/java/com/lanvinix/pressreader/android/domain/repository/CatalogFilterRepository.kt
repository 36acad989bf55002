/*
 * Declares the catalog filter source. Top-level filters, filters for given categories and path,
 * and the free and country categories are exposed.
 */
package com.lanvinix.pressreader.android.domain.repository

import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import kotlinx.coroutines.flow.Flow

interface CatalogFilterRepository {

    fun getCatalogFilters(): Flow<List<CatalogTopLevelFilterEntity>>
    fun getCategoryFilters(
        categories: List<String>,
        path: String
    ): Flow<List<CatalogTopLevelFilterEntity>>

    suspend fun init()
    fun getFreeCategory(): Flow<CatalogTopLevelFilterEntity?>
    /**
     * The only member here that returns its value directly, neither suspending nor in a flow.
     */
    fun getBooksFilterEntity(): CatalogTopLevelFilterEntity
    /**
     * Both the flow and its emitted list are nullable.
     */
    fun getCountriesCategory(): Flow<List<CatalogTopLevelFilterEntity>?>
}
