/*
 * Room access to publications and to their category links, which live in a cross-reference table.
 * Reads return Flows filtered by id, by cid or by the 'Free' pricing type. Writes replace rows on
 * key conflict, and each table is cleared by its own method.
 */
package com.lanvinix.pressreader.android.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lanvinix.pressreader.android.data.database.base.BaseDao
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationCategoryCrossRefLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto
import kotlinx.coroutines.flow.Flow

@Dao
interface PublicationDao : BaseDao<PublicationItemLocalDto> {

    /**
     * Keeps only 'Free' rows whose id is in the given list and caps the result at three times
     * categoryIdSize, so a categoryIdSize of 4 returns at most 12 rows.
     */
    @Query("SELECT * FROM publications WHERE id IN (:categoryId) AND pricingType = 'Free' LIMIT (:categoryIdSize * 3)")
    fun getPublicationsByCategoryId(
        categoryId: List<Long>, categoryIdSize: Int
    ): Flow<List<PublicationItemLocalDto>>

    @Query("SELECT * FROM publications WHERE cid = :cid LIMIT 1")
    fun getPublicationByCid(cid: String): Flow<PublicationItemLocalDto?>

    @Query("SELECT * FROM publications WHERE cid IN (:cids)")
    fun getPublicationsByCid(cids: List<String>): Flow<List<PublicationItemLocalDto>>

    @Query("SELECT * FROM publications WHERE pricingType = 'Free' LIMIT 25")
    fun getFreePublications(): Flow<List<PublicationItemLocalDto>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategoryReferences(reference: List<PublicationCategoryCrossRefLocalDto>)

    @Query("DELETE FROM publications")
    suspend fun clearPublications()

    @Query("DELETE FROM publication_category_cross_ref")
    suspend fun clearPublicationsReferences()

    /**
     * Links every publication to every category: 3 publications and 2 category ids insert 3
     * publication rows and 6 cross-reference rows. A failure at any step rolls back the whole
     * write.
     */
    @Transaction
    suspend fun insertPublicationsForCategory(
        publications: List<PublicationItemLocalDto>,
        categoryIds: List<Long>
    ) {
        insert(*publications.toTypedArray())

        for (category in categoryIds) {
            insertCategoryReferences(publications.map {
                PublicationCategoryCrossRefLocalDto(
                    publicationId = it.id,
                    categoryId = category
                )
            })
        }
    }
}
