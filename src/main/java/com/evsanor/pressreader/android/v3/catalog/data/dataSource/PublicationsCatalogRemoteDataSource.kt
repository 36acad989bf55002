/*
 * Builds the two online-services requests, each with the current access token and a URL made from
 * the configured online-services base plus an endpoint path. Each call is wrapped by
 * safeApiCallFlow and exposed as a Flow of Result. The token and base URL are read inside the
 * block handed to safeApiCallFlow, not when the data source is constructed.
 */
package com.evsanor.pressreader.android.v3.catalog.data.dataSource

import com.lanvinix.pressreader.android.data.api.model.publication.RecentlyReadDto
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.safeApiCallFlow
import com.evsanor.pressreader.android.v3.catalog.data.api.PublicationsCatalogServices
import com.evsanor.pressreader.android.v3.catalog.data.model.CatalogRootDto
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class PublicationsCatalogRemoteDataSource @Inject constructor(
    private val publicationsCatalogServices: PublicationsCatalogServices,
    private val accessTokenProvider: OnlineServicesAccessTokenProvider
) {

    fun getCatalogRoot(): Flow<Result<CatalogRootDto>> = safeApiCallFlow {
        publicationsCatalogServices.getRootCatalog(
            url = getUrl(PATH_NAVIGATION_GROUPS),
            accessToken = accessTokenProvider.getAccessToken(),
            root = listOf(
                "publicationTypes",
                "countries",
                "languages",
                "BaseContentCatalog",
            )
        )
    }

    fun getRecentlyRead(): Flow<Result<List<RecentlyReadDto>>> = safeApiCallFlow {
        publicationsCatalogServices.getRecentlyRead(
            url = getUrl(PATH_RECENTLY_READ),
            accessToken = accessTokenProvider.getAccessToken()
        )
    }

    /**
     * A null base becomes an empty string, leaving only the relative path such as
     * catalog/navigationgroups. No slash is inserted between the two parts, so the base must end
     * with one.
     */
    private fun getUrl(path: String): String = "${ResourceUrl.ONLINE_SERVICES.getUrl().orEmpty()}$path"

    companion object {
        private const val PATH_NAVIGATION_GROUPS = "catalog/navigationgroups"
        private const val PATH_RECENTLY_READ = "user/getlatestreadissues"
    }
}
