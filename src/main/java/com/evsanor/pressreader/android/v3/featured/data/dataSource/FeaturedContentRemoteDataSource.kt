/*
 * Builds catalog request URLs and calls the featured content service for hot-spot items,
 * recommended publications and single documents. Each call is wrapped in safeApiCallFlow, so
 * callers receive a Flow of Result. The base URL is chosen for each request from the service
 * locator's reachability state.
 */
package com.evsanor.pressreader.android.v3.featured.data.dataSource

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.safeApiCallFlow
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.v3.featured.data.api.FeaturedContentServices
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContentDto
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedHotSpotPublicationsDto
import com.evsanor.pressreader.android.v3.featured.data.model.RecommendedPublicationsDto
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class FeaturedContentRemoteDataSource @Inject constructor(
        private val featuredContentServices: FeaturedContentServices,
        private val accessTokenProvider: OnlineServicesAccessTokenProvider
) {

    private companion object {
        private const val PATH_CATALOG_FEATURED_HOT_SPOT = "catalog/v1/featured/hotspot"
        private const val PATH_CATALOG_FEATURED = "catalog/v1/featured"
        /**
         * Document requests append the numeric id; for example, id 42 gives
         * "catalog/v1/documents/42".
         */
        private const val PATH_DOCUMENT = "catalog/v1/documents"
    }

    fun getFeaturedContentRecommended(): Flow<Result<RecommendedPublicationsDto>> =
            safeApiCallFlow {
                featuredContentServices.getRecommended(getUrl(PATH_CATALOG_FEATURED), 0, 100, accessTokenProvider.getAccessToken())
            }

    fun getFeaturedContentHotSpot(): Flow<Result<FeaturedHotSpotPublicationsDto>> =
            safeApiCallFlow {
                featuredContentServices.getFeaturedByHotSpot(getUrl(PATH_CATALOG_FEATURED_HOT_SPOT), 0, 100, accessTokenProvider.getAccessToken())
            }

    fun getDocument(id: Int): Flow<Result<FeaturedContentDto.Document>> =
            safeApiCallFlow {
                // Unlike the two catalog calls above, this request passes no access token.
                featuredContentServices.getDocument(getUrl("$PATH_DOCUMENT/$id"))
            }

    /**
     * Uses the first offline service when offline access is reported as available, and otherwise
     * the primary service. The offline list may be empty, so service can be null, and it is passed
     * on unchanged to getOnlineViewUrl.
     */
    private fun getUrl(path: String): String {
        val service: Service? = ServiceLocator.getInstance().run {
            if (serviceReachability.isOfflineAvailable()) {
                serviceManager.offlineServices.firstOrNull()
            } else {
                serviceManager.primaryService
            }
        }
        val baseUrl = ResourceUrl.ONLINE_SERVICES.getOnlineViewUrl(service)

        // This is plain concatenation with no separator added, so a valid URL relies on the base
        // URL ending with one, because none of the paths starts with a slash.
        return baseUrl + path
    }
}
