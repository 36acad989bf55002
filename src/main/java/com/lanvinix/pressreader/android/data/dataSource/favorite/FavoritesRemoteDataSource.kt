/*
 * Network contract for favorites: every call returns a Result, and the fetched list may also be
 * null.
 */
package com.lanvinix.pressreader.android.data.dataSource.favorite

import com.lanvinix.pressreader.android.data.api.model.publication.FavoriteDto

interface FavoritesRemoteDataSource {

    suspend fun getFavorites(): Result<List<FavoriteDto>?>
    suspend fun addFavorite(cid: String): Result<Unit>
    suspend fun removeFavorite(cid: String): Result<Unit>

}
