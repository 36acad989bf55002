/*
 * Room queries over the categories table that observe all categories or chosen types, and delete
 * every row.
 */
package com.lanvinix.pressreader.android.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvinix.pressreader.android.data.database.base.BaseDao
import com.lanvinix.pressreader.android.data.database.model.CatalogRootItemCategoryLocalDto
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao : BaseDao<CatalogRootItemCategoryLocalDto> {

    /**
     * Excludes rows whose type is 'HomePage', and the Flow re-emits whenever the categories table
     * changes.
     */
    @Query(
        "SELECT * " +
                "FROM categories " +
                "WHERE type != 'HomePage'"
    )
    fun getCategories(): Flow<List<CatalogRootItemCategoryLocalDto>>

    @Query("DELETE FROM categories")
    suspend fun clear()

    /**
     * Room expands the vararg into the IN list, so getCategoriesByType("A", "B") matches rows of
     * either type.
     */
    @Query("SELECT * FROM categories WHERE type IN (:types)")
    fun getCategoriesByType(vararg types: String): Flow<List<CatalogRootItemCategoryLocalDto>>
}
