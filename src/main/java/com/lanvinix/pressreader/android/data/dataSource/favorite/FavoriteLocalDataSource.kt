/*
 * Contract for the local favorites store: suspend methods change stored favorites, and read
 * methods return Flow streams of the favorites keyed by cid.
 */
package com.lanvinix.pressreader.android.data.dataSource.favorite

import com.lanvinix.pressreader.android.data.database.model.publication.FavoriteLocalDto
import kotlinx.coroutines.flow.Flow

interface FavoriteLocalDataSource {
    suspend fun saveFavorites(favorites: List<FavoriteLocalDto>)

    suspend fun addFavorite(favorite: FavoriteLocalDto)

    suspend fun deleteFavoriteByCid(cid: String)

    fun getFavoriteByCid(cid: String): Flow<FavoriteLocalDto?>

    fun getFavorites(): Flow<List<FavoriteLocalDto>>
}
