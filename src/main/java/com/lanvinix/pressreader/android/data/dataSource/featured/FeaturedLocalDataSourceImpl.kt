/*
 * Room-backed implementation of the featured local source that passes each call straight to
 * RecommendedDao.
 */
package com.lanvinix.pressreader.android.data.dataSource.featured

import com.lanvinix.pressreader.android.data.database.dao.RecommendedDao
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.RecommendedLocalDto
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

internal class FeaturedLocalDataSourceImpl @Inject constructor(
    private val dao: RecommendedDao,
) : FeaturedLocalDataSource {

    /**
     * Spreads the list into the DAO's vararg insert, so rows whose key already exists are replaced
     * and an empty list writes nothing.
     */
    override suspend fun saveRecommendedPublications(recommended: List<RecommendedLocalDto>) =
        dao.insert(*recommended.toTypedArray())

    override fun getRecommendedPublications(): Flow<List<PublicationItemLocalDto>> =
        dao.getRecommendedPublications()

    override suspend fun clear() = dao.clear()
}
