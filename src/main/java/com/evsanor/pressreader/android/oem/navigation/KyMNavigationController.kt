/*
 * Sends web browsing and purchases to KymWebViewerFragment instead of the inherited viewers.
 * External URLs go through the dialog router into openWebViewer. openPaymentOptions reads the
 * issues response from its arguments. It builds a purchase URL from a territory id, the issue id,
 * the issue date and a URL-encoded token, then shows it in the same fragment.
 */
package com.evsanor.pressreader.android.oem.navigation

import android.content.Context
import android.os.Bundle
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.navigation.fragment.FragmentFactory
import com.evsanor.pressreader.android.oem.authentication.KymAuthenticationToken
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KyMNavigationController(
    context: Context,
    appConfiguration: AppConfiguration,
    private val tokenService: KymAuthenticationToken,
    private val newspaperProvider: NewspaperDbAdapter,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
    fragmentFactory: FragmentFactory
) : OemNavigationController(context, appConfiguration, serviceManager, serviceReachability, fragmentFactory) {

    /**
     * Opens url in a custom Kym web viewer
     */
    override fun launchExternalWebViewer(context: Context?, url: String?) {
        // There is no caller router, so the viewer always opens in the dialog router found for
        // this context.
        val dialogRouter = NavigationController.getDialogRouter(context)
        val args = Bundle().apply {
            putString("WEB_URL", url)
        }
        openWebViewer(dialogRouter, args)
    }

    /**
     * Opens url in a custom Kym web viewer
     */
    override fun openWebViewer(routerFragment: RouterFragment?, arguments: Bundle?) {
        // A null router makes this do nothing, and the arguments are not passed on.
        routerFragment?.replace(KymWebViewerFragment(arguments))
    }

    override fun openPaymentOptions(routerFragment: RouterFragment?, arguments: Bundle?) {
        val response =
            arguments?.getParcelable<GetIssuesResponse>("get_issues_result")

        // Creates a BUY token for this purchase, which is embedded in the URL below.
        val uid = tokenService.generate(KymAuthenticationToken.OPERATIONS.BUY)

        val bundle = Bundle()

        val issue =
            newspaperProvider.getNewspaper(response?.issueCid)

        // The territory falls back from the regional parent to the parent, then to the issue's own
        // cid. With no regional parent but a parent present, the parent is used.
        var territoryId = issue.regionalParentCid

        if (territoryId == null)
            territoryId = issue.parentCid

        if (territoryId == null)
            territoryId = response?.issueCid

        // Formats the date as yyyyMMdd, so 5 March 2024 becomes 20240305.
        val date = response?.issueDate?.let { it.format("yyyyMMdd") }

        // The token is URL-encoded because it sits in a path segment.
        bundle.putString(
            "WEB_URL",
            "https://store.example/appInterface/appPurchase/${territoryId}/${response?.issueCid}/" +
                    "${date}/${URLEncoder.encode(uid, StandardCharsets.UTF_8.toString())}"
        )

        routerFragment?.replace(KymWebViewerFragment(bundle))
    }

}

/**
 * Creates a new SimpleDateFormat on each call, since instances of that class are not safe to share
 * across threads.
 */
private fun Date.format(format: String): String {
    return SimpleDateFormat(format, Locale.US).format(this)
}
