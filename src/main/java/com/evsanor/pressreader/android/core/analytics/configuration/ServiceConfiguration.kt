/*
 * Gson model of one service: a nullable default switch and nullable per-event settings by name.
 */
package com.evsanor.pressreader.android.core.analytics.configuration

import com.google.gson.annotations.SerializedName

data class ServiceConfiguration(
    @SerializedName("defaultEnabled")
    val defaultEnabled: Boolean?,
    @SerializedName("events")
    val events: HashMap<String, EventConfiguration>?
)
