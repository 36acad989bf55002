/*
 * Declares the contract for fetching featured hot-spot content, recommended publications and
 * single documents as suspending flows of Result, plus synchronous reads of cached documents and a
 * way to reset that cache.
 */
package com.evsanor.pressreader.android.v3.featured.data

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import kotlinx.coroutines.flow.Flow

interface FeaturedContentRepository {
    suspend fun getHotSpotFeaturedPublications(): Flow<Result<List<FeaturedContentEntity>>>
    /**
     * Unlike the overload above, this one emits only success or failure and reports completion
     * through the callback.
     */
    suspend fun getHotSpotFeaturedPublications(onCompletion: () -> Unit): Flow<Result<Unit>>
    suspend fun getRecommendedPublications(): Flow<Result<List<FeaturedContentEntity.Publication>>>
    suspend fun getDocument(id: Int): Flow<Result<FeaturedContentEntity.Document>>
    fun getCachedDocuments(): List<FeaturedContentEntity.Document>
    fun getCachedDocuments(filter: NewspaperFilter?): List<FeaturedContentEntity.Document>
    fun getCachedDocumentById(id: Int): FeaturedContentEntity.Document?
    fun getFeaturedHotSpotPublications(): Resource<List<FeaturedContentEntity>>
    fun clearCache()
}
