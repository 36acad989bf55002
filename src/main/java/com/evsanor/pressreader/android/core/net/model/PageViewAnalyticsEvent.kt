/*
 * Carries one page-view analytics event, with device, OS, application, session and view details
 * held as Gson JSON objects.
 */
package com.evsanor.pressreader.android.core.net.model

import com.google.gson.JsonObject

data class PageViewAnalyticsEvent(
    val id: String,
    val device: JsonObject,
    val os: JsonObject,
    val previousId: String?,
    val application: JsonObject,
    val session: JsonObject,
    val timestamp: String,
    val userTimeOffset: Long,
    val viewType: String,
    val viewParams: JsonObject
)
