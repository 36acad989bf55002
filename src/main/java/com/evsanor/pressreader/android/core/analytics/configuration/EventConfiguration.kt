/*
 * Gson model of one event's switch, read from the isEnabled key.
 */
package com.evsanor.pressreader.android.core.analytics.configuration

import com.google.gson.annotations.SerializedName

data class EventConfiguration(
    @SerializedName("isEnabled")
    val enabled: Boolean
)
