/*
 * Room access to the favorites table: observe one favorite by cid or all of them, delete by cid or
 * all at once, and swap in a whole new set.
 */
package com.lanvinix.pressreader.android.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.lanvinix.pressreader.android.data.database.base.BaseDao
import com.lanvinix.pressreader.android.data.database.model.publication.FavoriteLocalDto
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao : BaseDao<FavoriteLocalDto> {

    @Query("SELECT * FROM favorites WHERE cid = :cid LIMIT 1")
    fun getFavoriteByCid(cid: String): Flow<FavoriteLocalDto?>

    @Query("SELECT * FROM favorites")
    fun getFavorites(): Flow<List<FavoriteLocalDto>>

    @Query("DELETE FROM favorites WHERE cid = :cid")
    suspend fun deleteByCid(cid: String)

    @Query("DELETE FROM favorites")
    suspend fun clear()

    /**
     * Clear and insert run in one transaction, so a failed insert rolls back the delete. An empty
     * list leaves the table empty.
     */
    @Transaction
    suspend fun replace(list: List<FavoriteLocalDto>) {
        clear()
        insert(*list.toTypedArray())
    }
}
