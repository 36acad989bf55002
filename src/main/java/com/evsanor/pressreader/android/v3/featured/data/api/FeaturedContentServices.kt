package com.evsanor.pressreader.android.v3.featured.data.api

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContentDto
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedHotSpotPublicationsDto
import com.evsanor.pressreader.android.v3.featured.data.model.RecommendedPublicationsDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * OnlineServices catalog featured content; the full URL (catalog/v1/featured...) is built by
 * FeaturedContentRemoteDataSource.
 */
interface FeaturedContentServices {

    @GET
    suspend fun getRecommended(
        @Url url: String,
        @Query("offset") offset: Int,
        @Query("count") count: Int,
        @Query("accessToken") accessToken: String,
    ): Response<RecommendedPublicationsDto>

    @GET
    suspend fun getFeaturedByHotSpot(
        @Url url: String,
        @Query("offset") offset: Int,
        @Query("count") count: Int,
        @Query("accessToken") accessToken: String,
    ): Response<FeaturedHotSpotPublicationsDto>

    @GET
    suspend fun getDocument(
        @Url url: String,
    ): Response<FeaturedContentDto.Document>
}
