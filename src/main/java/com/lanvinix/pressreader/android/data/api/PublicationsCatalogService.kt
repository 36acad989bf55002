/*
 * Retrofit endpoints for the publication catalog: root categories, publications within categories,
 * and recently read items, each at a caller-supplied URL with an access token query.
 */
package com.lanvinix.pressreader.android.data.api

import com.evsanor.pressreader.android.v3.catalog.data.model.CatalogRootDto
import com.lanvinix.pressreader.android.data.api.model.publication.PublicationsResponseDto
import com.lanvinix.pressreader.android.data.api.model.publication.RecentlyReadDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface PublicationsCatalogService {
    /**
     * Retrofit repeats list parameters once per element, so root ["a","b"] becomes root=a&root=b,
     * and when categories or path is null that parameter is omitted.
     */
    @GET
    suspend fun getRootCatalog(
        @Url url: String,
        @Query("root") root: List<String>,
        @Query("in") categories: List<String>? = null,
        @Query("path") path: String? = null,
        @Query("accessToken") accessToken: String
    ): Response<CatalogRootDto>

    /**
     * Category ids go out as repeated "in" parameters, next to the free-form entries from queries.
     */
    @GET
    suspend fun getCategoryPublications(
        @Url url: String,
        @QueryMap queries: Map<String, String>,
        @Query("in") categories: List<Long>,
        @Query("accessToken") accessToken: String,
    ): Response<PublicationsResponseDto>

    @GET
    suspend fun getRecentlyRead(
        @Url url: String,
        @Query("accessToken") accessToken: String,
    ): Response<List<RecentlyReadDto>>
}
