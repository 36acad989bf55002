/*
 * Fetches recommended publications from the online services catalog. loadRecommended builds the
 * full URL from the online services base address and the featured path, and turns the filters into
 * query parameters. It reads an access token and hands the request to FeaturedService inside
 * safeApiCall, which returns the outcome as a Result.
 */
package com.lanvinix.pressreader.android.data.dataSource.featured

import com.lanvinix.pressreader.android.data.api.FeaturedService
import com.lanvinix.pressreader.android.data.api.model.publication.RecommendedResponseDto
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.safeApiCall
import javax.inject.Inject
import kotlin.Result

internal class FeaturedRemoteDataSourceImpl @Inject constructor(
    private val featuredService: FeaturedService,
    private val onlineServicesAccessTokenProvider: OnlineServicesAccessTokenProvider
) : FeaturedRemoteDataSource {

    override suspend fun loadRecommended(filters: GeneralCategoryApiParams): Result<RecommendedResponseDto> {
        return safeApiCall {
            featuredService.getRecommendedPublications(
                url = getUrl(PATH_CATALOG_FEATURED),
                queries = filters.toMap(),
                accessToken = onlineServicesAccessTokenProvider.getAccessToken()
            )
        }
    }

    /**
     * Appends the path directly to the base address with no separator, so the base must end in a
     * slash; when the base address is null, orEmpty makes the result just the path, e.g.
     * "catalog/v1/featured".
     */
    private fun getUrl(path: String): String =
        StringBuilder().apply {
            append(ResourceUrl.ONLINE_SERVICES.getUrl().orEmpty())
            append(path)
        }.toString()

    private companion object {

        private const val PATH_CATALOG_FEATURED = "catalog/v1/featured"
        private const val PATH_CATALOG_FEATURED_HOT_SPOT = "catalog/v1/featured/hotspot"
        private const val PATH_DOCUMENT = "catalog/v1/documents"
    }
}
