/*
 * Retrofit endpoint for recommended publications, with the full URL supplied by the caller.
 */
package com.lanvinix.pressreader.android.data.api

import com.lanvinix.pressreader.android.data.api.model.publication.RecommendedResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface FeaturedService {
    /**
     * Entries in queries are sent as query parameters alongside accessToken.
     */
    @GET
    suspend fun getRecommendedPublications(
        @Url url: String,
        @QueryMap queries: Map<String, String>,
        @Query("accessToken") accessToken: String,
    ): Response<RecommendedResponseDto>
}
