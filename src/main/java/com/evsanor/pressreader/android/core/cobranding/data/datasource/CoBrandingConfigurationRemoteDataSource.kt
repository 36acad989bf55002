/*
 * Fetches notification titles and the co-branding configuration from the online services. Each
 * Retrofit call is wrapped in safeApiCallFlow, so callers receive a Flow of Result rather than a
 * raw Response. Both methods build the address the same way, joining the online-services base URL
 * with a fixed SponsorshipManager path. The access token is read inside the block handed to
 * safeApiCallFlow rather than when the method itself is invoked.
 */
package com.evsanor.pressreader.android.core.cobranding.data.datasource

import com.evsanor.pressreader.android.core.cobranding.data.api.CoBrandingConfigurationServices
import com.evsanor.pressreader.android.core.cobranding.data.model.CoBrandingConfigurationDto
import com.evsanor.pressreader.android.core.cobranding.data.model.NotificationTitlesDto
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.safeApiCallFlow

import javax.inject.Inject

import kotlin.Result

import kotlinx.coroutines.flow.Flow

class CoBrandingConfigurationRemoteDataSource @Inject constructor(
    private val coBrandingConfigurationServices: CoBrandingConfigurationServices,
    private val onlineServicesAccessTokenProvider: OnlineServicesAccessTokenProvider
) {

    suspend fun getNotificationTitles(): Flow<Result<NotificationTitlesDto>> =
        safeApiCallFlow {
            coBrandingConfigurationServices.getNotificationTitles(
                url = getBaseUrl(GET_NOTIFICATION),
                accessToken = onlineServicesAccessTokenProvider.getAccessToken()
            )
        }

    suspend fun getCoBrandingConfiguration(): Flow<Result<CoBrandingConfigurationDto>> =
        safeApiCallFlow {
            coBrandingConfigurationServices.getCoBranding(
                url = getBaseUrl(CO_BRANDING_PATH),
                accessToken = onlineServicesAccessTokenProvider.getAccessToken()
            )
        }

    /**
     * A null ONLINE_SERVICES url becomes an empty prefix, so the request would carry only the
     * relative path, such as SponsorshipManager/GetCobranding.
     */
    private fun getBaseUrl(path: String) =
        "${ResourceUrl.ONLINE_SERVICES.url ?: ""}$path"

    private companion object {
        /**
         * These paths are appended with no separator, so the base URL has to end in a slash
         * itself.
         */
        private const val GET_NOTIFICATION = "SponsorshipManager/GetNotificationTitles"
        private const val CO_BRANDING_PATH = "SponsorshipManager/GetCobranding"
    }

}
