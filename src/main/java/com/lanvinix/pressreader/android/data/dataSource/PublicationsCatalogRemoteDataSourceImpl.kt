/*
 * Network side of the publications catalog. Each method builds an absolute URL from the
 * online-services base and a relative path constant. It then calls PublicationsCatalogService with
 * an access token and wraps the call in safeApiCall or safeApiCallFlow to get a Result. The same
 * navigation-groups endpoint serves both the catalog root and category roots, with a different
 * root list for each.
 */
package com.lanvinix.pressreader.android.data.dataSource

import com.lanvinix.pressreader.android.data.api.PublicationsCatalogService
import com.evsanor.pressreader.android.v3.catalog.data.model.CatalogRootDto
import com.lanvinix.pressreader.android.data.api.model.publication.PublicationsResponseDto
import com.lanvinix.pressreader.android.data.api.model.publication.RecentlyReadDto
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.safeApiCall
import com.evsanor.pressreader.android.core.utils.safeApiCallFlow
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class PublicationsCatalogRemoteDataSourceImpl @Inject constructor(
    private val publicationsCatalogServices: PublicationsCatalogService,
    private val accessTokenProvider: OnlineServicesAccessTokenProvider
) : PublicationsCatalogRemoteDataSource {

    override suspend fun loadCategory(filters: GeneralCategoryApiParams): Result<PublicationsResponseDto> {
        return safeApiCall {
            // The filters are sent twice in different forms: as a query map from toMap and as a
            // separate category id list.
            publicationsCatalogServices.getCategoryPublications(
                url = getUrl(PATH_PUBLICATIONS),
                queries = filters.toMap(),
                categories = filters.getCategoriesIds(),
                accessToken = accessTokenProvider.getAccessToken()
            )
        }
    }

    override suspend fun getCatalogRoot(): Result<CatalogRootDto> {
        return safeApiCall {
            publicationsCatalogServices.getRootCatalog(
                url = getUrl(PATH_NAVIGATION_GROUPS),
                root = listOf("publicationTypes",
                    "BaseContentCatalog",
                    "countries",
                    "languages"),
                accessToken = accessTokenProvider.getAccessToken()
            )
        }
    }

    override fun getCategoryRoot(categories: List<String>, path: String): Flow<Result<CatalogRootDto>> {
        return safeApiCallFlow {
            publicationsCatalogServices.getRootCatalog(
                url = getUrl(PATH_NAVIGATION_GROUPS),
                root = listOf("BaseContentCatalog", "countries", "languages"),
                categories = categories,
                path = path,
                accessToken = accessTokenProvider.getAccessToken()
            )
        }
    }

    override suspend fun getRecentlyRead(): Result<List<RecentlyReadDto>> {
        return safeApiCall {
            publicationsCatalogServices.getRecentlyRead(
                url = getUrl(PATH_RECENTLY_READ),
                accessToken = accessTokenProvider.getAccessToken()
            )
        }
    }

    /**
     * orEmpty guards against a null base URL. In that case the result is only the relative path,
     * for example "catalog/publications".
     */
    private fun getUrl(endpoint: String) = "${ResourceUrl.ONLINE_SERVICES.getUrl().orEmpty()}$endpoint"

    /**
     * These relative paths are appended directly to the base URL with no separator added, so the
     * base must end with one.
     */
    private companion object {
        private const val PATH_NAVIGATION_GROUPS = "catalog/navigationgroups"
        private const val PATH_PUBLICATIONS = "catalog/publications"
        private const val PATH_RECENTLY_READ = "user/getlatestreadissues"
    }
}
