/*
 * Retrofit endpoints for the user's favorite publications, where the caller supplies the full URL
 * and the access token goes in as a query parameter.
 */
package com.lanvinix.pressreader.android.data.api

import com.lanvinix.pressreader.android.data.api.model.publication.FavoriteDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface FavoritesService {
    @GET
    suspend fun getFavorites(
        @Url url: String,
        @Query("accessToken") accessToken: String
    ): Response<List<FavoriteDto>>

    /**
     * The Unit body means success or failure can only be read from the Response status.
     */
    @GET
    suspend fun updateFavorite(
        @Url url: String,
        @Query("cid") cid: String,
        @Query("accessToken") accessToken: String
    ): Response<Unit>
}
