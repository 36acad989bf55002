/*
 * Opens a sign-in URL in a browser and prefers Chrome custom tabs. openDialog stores its callback
 * and key in protected fields so that subclasses can use them when the sign-in result arrives. It
 * then asks getCustomTabsPackages which browsers can handle the URL through custom tabs, and picks
 * Firefox as a plain view, Chrome as a pinned custom tab, or an unpinned custom tab.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.providers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent

import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider

abstract class ChromeTabGenericSocialSignIn(
    id: String,
    title: String,
    onboardingTitle: String,
    isPrimary: Boolean
) : GenericSocialSignIn(id, title, onboardingTitle, isPrimary) {

    companion object {
        /**
         * Service action used to test whether a browser package supports custom tabs.
         */
        private const val ACTION_CUSTOM_TABS_CONNECTION =
            "android.support.customtabs.action.CustomTabsService"
        private const val CHROME_PACKAGE_ID = "com.android.chrome"
        private const val MOZILLA_PACKAGE_ID = "org.mozilla.firefox"
    }

    /**
     * Null until openDialog runs, and replaced by each later call.
     */
    protected var callback: SocialSingInProvider.SocialSingInProviderCallback? = null
    protected var key: String? = null

    private fun getCustomTabsPackages(context: Context, url: String) =
        ArrayList<ResolveInfo>().apply {
            val pm = context.packageManager
            val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            val resolvedActivityList = pm.queryIntentActivities(
                activityIntent, 0
            )
            // A browser that can view the URL is kept only if its own package also resolves the
            // custom tabs service, so a viewer without that service is dropped.
            for (info: ResolveInfo in resolvedActivityList) {
                val serviceIntent = Intent().apply {
                    action = ACTION_CUSTOM_TABS_CONNECTION
                    `package` = info.activityInfo.packageName
                }
                if (pm.resolveService(serviceIntent, 0) != null) {
                    add(info)
                }
            }
        }

    override fun openDialog(
        activity: Activity,
        url: String,
        key: String,
        callback: SocialSingInProvider.SocialSingInProviderCallback
    ) {
        this.callback = callback
        this.key = key

        val packages = getCustomTabsPackages(activity, url).map { it.activityInfo.packageName }
        @Suppress("MoveVariableDeclarationIntoWhen")
        when {
            // Firefox without Chrome gets a plain ACTION_VIEW intent with no package set, so the
            // system resolves which app opens it.
            packages.contains(MOZILLA_PACKAGE_ID) and !packages.contains(CHROME_PACKAGE_ID) -> {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                activity.startActivity(intent)

            }
            // When Chrome is listed it wins, even if Firefox is listed as well.
            packages.contains(CHROME_PACKAGE_ID) -> {
                val intent = CustomTabsIntent.Builder().build().apply {
                    intent.`package` = CHROME_PACKAGE_ID
                }
                intent.launchUrl(activity, Uri.parse(url))
            }
            else -> {
                // When neither browser is listed, the custom tab has no package pinned.
                val intent = CustomTabsIntent.Builder().build()
                intent.launchUrl(activity, Uri.parse(url))
            }
        }
    }

}
