/*
 * Turns navigation bar button names into analytics labels. Because the when has no else branch, a
 * new enum value without a case stops the build.
 */
package com.evsanor.pressreader.android.oem.navigation

import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.navigation.NavigationBarController.NavigationBarButtonName

class OemAnalyticsNavigationBarButtonNameMapper : NavigationBarController.AnalyticsNavigationBarButtonNameMapper {

    override fun map(name: NavigationBarButtonName): String {
        return when (name) {
            NavigationBarButtonName.HOME -> "Home"
            // Labels need not match the enum names: MY_LIBRARY reports "Downloaded" and
            // LOCAL_STORE reports "Browse".
            NavigationBarButtonName.MY_LIBRARY -> "Downloaded"
            NavigationBarButtonName.MORE -> "More"
            NavigationBarButtonName.LOCAL_STORE -> "Browse"
            // Two pairs of variants share one label each, so analytics cannot tell BOOKMARKS from
            // BOOKMARKS_ANON, or ACCOUNTS from ACCOUNTS_TABLET.
            NavigationBarButtonName.BOOKMARKS, NavigationBarButtonName.BOOKMARKS_ANON -> "Bookmarks"
            NavigationBarButtonName.HOTSPOT_MAP -> "Hotspot Map"
            NavigationBarButtonName.ACCOUNTS, NavigationBarButtonName.ACCOUNTS_TABLET -> "Accounts"
            NavigationBarButtonName.SETTINGS -> "Settings"
            NavigationBarButtonName.BLOG -> "Blog"
            NavigationBarButtonName.WEBVIEW -> "WebView"
            NavigationBarButtonName.SIGNIN -> "Sign in"
            NavigationBarButtonName.EXIT -> "Exit"
        }
    }


}
