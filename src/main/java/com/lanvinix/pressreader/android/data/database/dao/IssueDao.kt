/*
 * Room access to stored issue details, looked up by cid and date, plus a delete that empties the
 * table.
 */
package com.lanvinix.pressreader.android.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvinix.pressreader.android.data.database.base.BaseDao
import com.lanvinix.pressreader.android.data.database.model.issue.IssueInfoLocalDto

@Dao
interface IssueDao : BaseDao<IssueInfoLocalDto> {

    /**
     * Returns the row directly rather than as a Flow or from a suspend function, so the query runs
     * on the calling thread.
     */
    @Query("SELECT * FROM issues WHERE cid = :cid AND date = :date")
    fun getIssueByCid(cid: String, date: Long): IssueInfoLocalDto

    @Query("DELETE FROM issues")
    suspend fun clear()
}
