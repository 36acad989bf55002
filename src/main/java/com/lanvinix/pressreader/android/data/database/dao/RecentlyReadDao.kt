/*
 * Room access to the recently_read table that observes up to 16 rows, in no order the query fixes,
 * or deletes them all.
 */
package com.lanvinix.pressreader.android.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvinix.pressreader.android.data.database.base.BaseDao
import com.lanvinix.pressreader.android.data.database.model.publication.RecentlyReadLocalDto
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentlyReadDao : BaseDao<RecentlyReadLocalDto> {

    @Query("SELECT * FROM recently_read LIMIT 16")
    fun getRecentlyRead(): Flow<List<RecentlyReadLocalDto>>

    /**
     * This is not a suspend function, so the delete runs on the calling thread.
     */
    @Query("DELETE FROM recently_read")
    fun clear()
}
