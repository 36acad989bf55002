/*
 * Calls the online-services favorites endpoints. Each method joins the online-services base URL to
 * a fixed path, reads an access token, and calls FavoritesService inside safeApiCall, whose Result
 * is returned. Adding and removing share updateFavorite and differ only in the path.
 */
package com.lanvinix.pressreader.android.data.dataSource.favorite

import com.lanvinix.pressreader.android.data.api.FavoritesService
import com.lanvinix.pressreader.android.data.api.model.publication.FavoriteDto
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.safeApiCall
import javax.inject.Inject

class FavoritesRemoteDataSourceImpl @Inject constructor(
    private val favoritesServices: FavoritesService,
    private val onlineServicesAccessTokenProvider: OnlineServicesAccessTokenProvider
) : FavoritesRemoteDataSource {

    /**
     * The token is read inside the safeApiCall block, so each request reads it again.
     */
    override suspend fun getFavorites(): Result<List<FavoriteDto>?> = safeApiCall {
        favoritesServices.getFavorites(
            url = getUrl(PATH_FAVORITES),
            onlineServicesAccessTokenProvider.getAccessToken()
        )
    }

    override suspend fun addFavorite(cid: String): Result<Unit> = safeApiCall {
        favoritesServices.updateFavorite(
            url = getUrl(PATH_ADD_TO_PUBLICATIONS),
            cid = cid,
            accessToken = onlineServicesAccessTokenProvider.getAccessToken(),
        )
    }

    /**
     * Same request as addFavorite; only the path selects deletion.
     */
    override suspend fun removeFavorite(cid: String): Result<Unit> = safeApiCall {
        favoritesServices.updateFavorite(
            url = getUrl(PATH_DELETE_FROM_PUBLICATIONS),
            cid = cid,
            accessToken = onlineServicesAccessTokenProvider.getAccessToken(),
        )
    }

    /**
     * A null base URL becomes an empty prefix, leaving just the relative path, e.g.
     * "mynewspapers/AddByCid". No slash is inserted, so the base must end with one.
     */
    private fun getUrl(path: String) = "${ResourceUrl.ONLINE_SERVICES.getUrl() ?: ""}$path"

    private companion object {
        const val PATH_FAVORITES = "mynewspapers/GetMyNewspapers"
        const val PATH_ADD_TO_PUBLICATIONS = "mynewspapers/AddByCid"
        const val PATH_DELETE_FROM_PUBLICATIONS = "mynewspapers/DeleteMyNewspaper"
    }
}
