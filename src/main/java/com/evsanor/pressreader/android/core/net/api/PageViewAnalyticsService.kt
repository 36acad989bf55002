/*
 * Retrofit interface that POSTs a page view analytics event as the request body, with the full
 * target address given per call through @Url.
 */
package com.evsanor.pressreader.android.core.net.api

import com.evsanor.pressreader.android.core.net.model.PageViewAnalyticsEvent

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface PageViewAnalyticsService {
    @POST
    suspend fun sendPageViewEvent(
        @Url url: String,
        @Body body: PageViewAnalyticsEvent
    )
}
