/*
 * Room access to the recommended table, whose rows carry cids that are joined to publications for
 * display.
 */
package com.lanvinix.pressreader.android.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.lanvinix.pressreader.android.data.database.base.BaseDao
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.RecommendedLocalDto
import kotlinx.coroutines.flow.Flow

@Dao
interface RecommendedDao : BaseDao<RecommendedLocalDto> {


    /**
     * The inner join drops recommended cids that have no matching publication and publications
     * whose issueDate is null. Results are read as PublicationItemLocalDto, and the Flow re-emits
     * when either table changes.
     */
    @Query(
        "SELECT * " +
                "FROM publications AS p " +
                "INNER JOIN " +
                "recommended AS r ON r.cid = p.cid " +
                "AND p.issueDate IS NOT NULL"
    )
    fun getRecommendedPublications(): Flow<List<PublicationItemLocalDto>>

    @Query("DELETE FROM recommended")
    suspend fun clear()
}
