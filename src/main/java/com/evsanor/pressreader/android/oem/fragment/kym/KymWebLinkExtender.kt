/*
 * Builds outgoing web addresses for this app. extendRichMediaLink adds device, app, screen, token
 * and issue query parameters to a rich-media link, but only to links marked with param=1.
 * webContentUrl instead puts the same kind of device data, plus account and newspaper details,
 * into a fixed sequence of path segments. Both methods use the values captured when the object is
 * built and the same getDimension screen measure.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import android.net.Uri
import android.os.Build
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.utils.WebLinkExtender
import com.evsanor.pressreader.android.oem.authentication.KymAuthenticationToken
import com.evsanor.pressreader.android.view.WebContentType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class KymWebLinkExtender @Inject constructor(
        private val context: Context,
        private val appToken: KymAuthenticationToken,
        private val serviceManager: ServiceManager
) : WebLinkExtender {

    /**
     * These values are read once at construction, so a later change of the default locale is not
     * seen by either URL builder.
     */
    private val androidVersion = Build.VERSION.RELEASE
    private val packageName: String = context.packageName
    private val locale = Locale.getDefault().toString()
    private val appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        // Only links whose text contains param=1 are extended; all others come back unchanged,
        // with no token added.
        if (!url.contains("param=1")) {
            return url
        }

        // appendQueryParameter adds after any existing parameters and does not replace a name that
        // is already present.
        val uriBuilder = Uri.parse(url).buildUpon()
        uriBuilder.appendQueryParameter("OS", OS_ANDROID)
        uriBuilder.appendQueryParameter("OSVersion", androidVersion)
        uriBuilder.appendQueryParameter("appID", packageName)
        uriBuilder.appendQueryParameter("webviewName", "reading")
        uriBuilder.appendQueryParameter("locale", locale)
        uriBuilder.appendQueryParameter("dimension", getDimension(context))
        uriBuilder.appendQueryParameter("appToken", appToken.generate(KymAuthenticationToken.OPERATIONS.WEBVIEW))
        // Locale.US keeps the eight year-month-day digits in ASCII whatever the device locale is.
        uriBuilder.appendQueryParameter("issueDate", SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate))
        uriBuilder.appendQueryParameter("cid", cid)

        return uriBuilder.build().toString()
    }

    fun webContentUrl(pageName: WebContentType, newspaper: Newspaper?, width: Int? = null): String {
        val isDeviceAccount = serviceManager.primaryService?.isDeviceAccount == true
        // Device accounts send an empty account segment.
        val accountId = if (isDeviceAccount) "" else serviceManager.primaryService?.accountNumber.toString()
        val issueDate = newspaper?.latestIssueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: ""
        // The regional parent cid is used first, then the parent cid, then an empty string.
        val regionalParentCid = newspaper?.regionalParentCid ?: newspaper?.parentCid ?: ""
        val cid = newspaper?.cid ?: ""
        // An explicit width overrides the screen measure and is reduced to a single number: for
        // example, 1080 divided by a DPI of 2.0 gives "540".
        val dimensions = if (width != null) {
            (width / GlobalConfiguration.DPI).toInt().toString()
        } else {
            getDimension(context)
        }
        // Empty values still take their place between slashes, so each segment keeps its position
        // in the path.
        return "https://www.reader-portal.example/apphtml/htmlview/${pageName.value}/$locale/$dimensions/$OS_ANDROID/$androidVersion/$packageName/$appVersionName/$accountId/$issueDate/$regionalParentCid/$cid/"
    }

    private fun getDimension(context: Context): String {
        // The real screen pixels are divided by DPI and truncated: for example, 1080x2340 with a
        // DPI of 3.0 gives "360x780".
        val size = GlobalConfiguration.getRealScreenSize(context)
        return "${(size.x / GlobalConfiguration.DPI).toInt()}" + "x" + "${(size.y / GlobalConfiguration.DPI).toInt()}"
    }

    companion object {
        /**
         * The same OS code is sent as a query value and as a path segment.
         */
        const val OS_ANDROID = "1"
    }
}
