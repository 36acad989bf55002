/*
 * Contract for fetching recommended publications from the network for a set of category filters,
 * reporting success or failure as a Result.
 */
package com.lanvinix.pressreader.android.data.dataSource.featured

import com.lanvinix.pressreader.android.data.api.model.publication.RecommendedResponseDto
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import kotlin.Result

interface FeaturedRemoteDataSource {

    suspend fun loadRecommended(filters: GeneralCategoryApiParams): Result<RecommendedResponseDto>
}
