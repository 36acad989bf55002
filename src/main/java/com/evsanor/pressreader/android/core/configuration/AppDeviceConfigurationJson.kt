package com.evsanor.pressreader.android.core.configuration

import android.content.Context
import android.os.Build
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.R
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Describes the device, operating system, application and session as the JSON blocks that
 * analytics payloads carry ("device", "os", "application", "session"). Each call builds a new
 * object from the current state, so a locale or configuration change shows up in the next call.
 */
class AppDeviceConfigurationJson @Inject constructor(private val context: Context) {

    fun device(): JsonObject = JsonObject().apply {
        val metrics = context.resources.displayMetrics
        addProperty("manufacturer", Build.MANUFACTURER)
        addProperty("model", Build.MODEL)
        addProperty("type", if (GlobalConfiguration.isTablet()) "tablet" else "phone")
        // Taken from the current display metrics, so width and height swap between portrait and
        // landscape.
        addProperty("screenWidth", metrics.widthPixels)
        addProperty("screenHeight", metrics.heightPixels)
        addProperty("dpi", metrics.densityDpi)
    }

    fun os(): JsonObject = JsonObject().apply {
        addProperty("name", "Android")
        addProperty("version", Build.VERSION.RELEASE)
    }

    fun app(): JsonObject = JsonObject().apply {
        addProperty("name", context.getString(R.string.app_name))
        addProperty("id", context.packageName)
        addProperty("version", appVersion())
    }

    fun session(): JsonObject = JsonObject().apply {
        // Locale.toString form, e.g. "en_US", not a BCP 47 tag such as "en-US".
        addProperty("locale", Locale.getDefault().toString())
        addProperty("timeZone", TimeZone.getDefault().id)
    }

    /**
     * Null when the package info cannot be read. addProperty stores a null String as JSON null.
     */
    private fun appVersion(): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }
}
