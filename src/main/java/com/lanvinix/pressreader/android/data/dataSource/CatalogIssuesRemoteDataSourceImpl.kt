/*
 * Fetches catalog issue data over the network through IssuesCatalogService, wrapping each call in
 * safeApiCallFlow to get a Flow of Result. Each request builds its URL by joining the
 * online-services base URL with a fixed path. It adds an access token that is requested inside the
 * wrapped block, not when the method is called. The two methods share only getUrl and the token
 * provider, and no state is kept between calls.
 */
package com.lanvinix.pressreader.android.data.dataSource

import com.lanvinix.pressreader.android.data.api.IssuesCatalogService
import com.lanvinix.pressreader.android.data.api.model.issue.IssueCalendarResponseDto
import com.lanvinix.pressreader.android.data.api.model.issue.IssueInfoDto
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.safeApiCallFlow
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class CatalogIssuesRemoteDataSourceImpl @Inject constructor(
    private val issuesCatalogService: IssuesCatalogService,
    private val accessTokenProvider: OnlineServicesAccessTokenProvider
) : CatalogIssuesRemoteDataSource {

    private companion object {
        private const val PATH_CALENDAR = "calendar"
        private const val PATH_GET_ISSUE_BY_CID = "IssueInfo/GetIssueInfoByCid"
    }

    override fun getLatestIssue(cid: String): Flow<Result<IssueCalendarResponseDto>> =
        safeApiCallFlow {
            issuesCatalogService.getLatestIssuesByCid(
                url = getUrl(PATH_CALENDAR),
                cid = cid,
                accessToken = accessTokenProvider.getAccessToken()
            )
        }

    override suspend fun getIssueById(cid: String, date: String): Flow<Result<IssueInfoDto>> =
        safeApiCallFlow {
            issuesCatalogService.getIssueByCis(
                url = getUrl(PATH_GET_ISSUE_BY_CID),
                cid = cid,
                issueDate = date,
                accessToken = accessTokenProvider.getAccessToken()
            )
        }

    /**
     * Joins the base and the path with no separator added, so any slash has to come from the base.
     * A null base yields just the bare path, for example "calendar".
     */
    private fun getUrl(path: String): String {
        return StringBuilder()
            .append(ResourceUrl.ONLINE_SERVICES.getUrl() ?: "")
            .append(path)
            .toString()
    }
}
