/*
 * Retrofit declarations for the two catalog endpoints, with the full address supplied per call
 * through @Url and the token sent as a query parameter.
 */
package com.evsanor.pressreader.android.v3.catalog.data.api

import com.lanvinix.pressreader.android.data.api.model.publication.RecentlyReadDto
import com.evsanor.pressreader.android.v3.catalog.data.model.CatalogRootDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface PublicationsCatalogServices {

    /**
     * Retrofit repeats the root key once per list element, as in
     * root=publicationTypes&root=countries.
     */
    @GET
    suspend fun getRootCatalog(
        @Url url: String,
        @Query("root") root: List<String>,
        @Query("accessToken") accessToken: String,
    ): Response<CatalogRootDto>

    @GET
    suspend fun getRecentlyRead(
        @Url url: String,
        @Query("accessToken") accessToken: String,
    ): Response<List<RecentlyReadDto>>

}
