/*
 * Implements the local favorites store by passing every call unchanged to the injected
 * FavoriteDao, with no caching or mapping of its own. Writes are suspend calls. Reads return the
 * DAO's Flow directly, so the DAO alone decides when new values are emitted.
 */
package com.lanvinix.pressreader.android.data.dataSource.favorite

import com.lanvinix.pressreader.android.data.database.dao.FavoriteDao
import com.lanvinix.pressreader.android.data.database.model.publication.FavoriteLocalDto
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class FavoriteLocalDataSourceImpl @Inject constructor(
    private val favoriteDao: FavoriteDao
) : FavoriteLocalDataSource {
    override suspend fun saveFavorites(favorites: List<FavoriteLocalDto>) {
        // The whole list goes through the DAO's replace, unlike addFavorite, which inserts a
        // single row.
        favoriteDao.replace(favorites)
    }

    override suspend fun addFavorite(favorite: FavoriteLocalDto) {
        favoriteDao.insert(favorite)
    }

    override suspend fun deleteFavoriteByCid(cid: String) {
        favoriteDao.deleteByCid(cid)
    }

    /**
     * The nullable element type lets the stream report that no favorite matches the given cid.
     */
    override fun getFavoriteByCid(cid: String): Flow<FavoriteLocalDto?> {
        return favoriteDao.getFavoriteByCid(cid)
    }

    override fun getFavorites(): Flow<List<FavoriteLocalDto>> {
        return favoriteDao.getFavorites()
    }
}
