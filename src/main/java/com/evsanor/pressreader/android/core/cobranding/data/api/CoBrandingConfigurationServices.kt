/*
 * Declares Retrofit GET endpoints for notification titles and the co-branding configuration. Each
 * call takes its whole address at run time and sends the token as the accessToken query parameter.
 */
package com.evsanor.pressreader.android.core.cobranding.data.api

import com.evsanor.pressreader.android.core.cobranding.data.model.CoBrandingConfigurationDto
import com.evsanor.pressreader.android.core.cobranding.data.model.NotificationTitlesDto

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface CoBrandingConfigurationServices {
    @GET
    suspend fun getNotificationTitles(
        @Url url: String,
        @Query("accessToken") accessToken: String,
    ): Response<NotificationTitlesDto>

    @GET
    suspend fun getCoBranding(
        @Url url: String,
        @Query("accessToken") accessToken: String
    ): Response<CoBrandingConfigurationDto>
}
