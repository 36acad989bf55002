/*
 * Builds a page view analytics event from device, OS, app and session configuration plus the
 * caller's issue details, and posts it to an online-services URL for the primary service. With no
 * primary service, or one that is unreachable, it returns null before doing anything else;
 * otherwise it fetches a token, builds the URL with it, sends the event and returns the event id
 * it generated.
 */
package com.evsanor.pressreader.android.core.repository

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.configuration.AppDeviceConfigurationJson
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.api.PageViewAnalyticsService
import com.evsanor.pressreader.android.core.net.model.PageViewAnalyticsEvent
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.utils.misc.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject

class PageViewAnalyticsRepositoryImpl @Inject constructor(
        private val config: AppDeviceConfigurationJson,
        private val api: PageViewAnalyticsService,
        private val serviceManager: ServiceManager,
        private val serviceReachability: ServiceReachability
): PageViewAnalyticsRepository {

    companion object {
        const val READING_SCREEN_EVENT = "PR_Replica"
        const val ORDER_SCREEN_EVENT = "PR_Issue_Order"
        private const val CID_KEY = "cid"
        private const val ISSUE_DATE_KEY = "issueDate"
        private const val ISSUE_ID_KEY = "issueId"
        private const val CATEGORY_NAME_KEY = "categoryName"
        private const val PAGE_VIEW_PATH = "track/pageview"
    }

    /**
     * One formatter serves both the issue date and the event timestamp, so both use the same
     * pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)

    /**
     *Sends page view event to backend.
     *Uses the primary service, if it is reachable
     */
    @Throws(AuthService.TokenRetrievalException::class)
    override suspend fun sendPageViewEvent(
            screenName: String,
            previousId: String?,
            cid: String?,
            issueDate: Date?,
            categoryName: String?,
            issueId: String?
    ): String? {
        val service = serviceManager.primaryService
        if (service == null || !serviceReachability.isReachable(service)) return null
        // A TokenRetrievalException here reaches the caller before any event is built or sent.
        val token = AuthService.getOnlineToken(service)

        // A new random id for each call and the value returned, which a caller can later pass back
        // as previousId.
        val eventId = UUID.randomUUID().toString()
        val payload = JsonObject().apply {
            addProperty(ISSUE_ID_KEY, issueId)
            addProperty(CID_KEY, cid)
            // Gson's addProperty also adds null values, so an absent argument appears as a JSON
            // null rather than a missing key.
            addProperty(ISSUE_DATE_KEY, issueDate?.let { date -> dateFormat.format(date) })
            addProperty(CATEGORY_NAME_KEY, categoryName)
        }
        val device = config.device()
        val os = config.os()
        val app = config.app()
        val session = config.session()
        val timezone = -TimeUtils.getTimezoneOffset()
        // Passing the Long works because DateFormat.format(Object) treats a Number as epoch
        // milliseconds.
        val timeStamp = dateFormat.format(System.currentTimeMillis())
        val eventPayload = PageViewAnalyticsEvent(
                eventId,
                device,
                os,
                previousId,
                app,
                session,
                timeStamp,
                timezone,
                screenName,
                payload
        )
        val url = ResourceUrl.ONLINE_SERVICES.getServiceUrl(service, token, PAGE_VIEW_PATH)
        // The result of the send is not inspected; if it throws, the exception propagates and no
        // id is returned.
        api.sendPageViewEvent(
                url,
                eventPayload
        )
        return eventId
    }
}
