/*
 * Contract for storing recommended publication entries locally, reading them back as publication
 * rows that keep updating, and clearing them.
 */
package com.lanvinix.pressreader.android.data.dataSource.featured

import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.RecommendedLocalDto
import kotlinx.coroutines.flow.Flow

interface FeaturedLocalDataSource {

    suspend fun saveRecommendedPublications(recommended: List<RecommendedLocalDto>)
    fun getRecommendedPublications(): Flow<List<PublicationItemLocalDto>>
    suspend fun clear()
}
