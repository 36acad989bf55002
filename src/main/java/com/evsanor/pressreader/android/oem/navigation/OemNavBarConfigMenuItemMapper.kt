/*
 * Maps menu configuration keys to drawable icons and to default navigation-bar entries, each entry
 * carrying a view id, an optional bar button name, a title string, an icon and a click action. The
 * icons map is read twice: once while defaultConfig is built at construction, through getMenuIcon,
 * and again at runtime through getIcon. Callers look up an entry by MenuItemType with
 * getDefaultItem, then run its lambda with a fragment, a service, a host flag and an optional URL.
 * Every action goes through the injected NavigationController or directly through the passed
 * fragment.
 */
package com.evsanor.pressreader.android.oem.navigation

import android.content.Context

import com.evsanor.pressreader.android.accounts.payment.fragment.CustomerServiceFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.publications.model.MenuIconAlias
import com.evsanor.pressreader.android.publications.model.MenuItemType
import com.evsanor.pressreader.android.settings.SendFeedBack

/**
 * The navigation controller is captured by the action lambdas in defaultConfig, so each click uses
 * the controller given at construction.
 */
class OemNavBarConfigMenuItemMapper(val navigation: NavigationController) {
    /**
     * Keyed by the alias string value, not the enum. Only HOME, FOR_YOU, LIBRARY and ACCOUNT have
     * a different second drawable (a filled variant); every other entry repeats the same drawable
     * twice.
     */
    private val icons = mapOf(
        MenuIconAlias.HOME.value to MenuIcon(R.drawable.ic_home, R.drawable.ic_home_filled),
        MenuIconAlias.FOR_YOU.value to MenuIcon(R.drawable.ic_homefeed, R.drawable.ic_homefeed_filled),
        MenuIconAlias.CATALOG.value to MenuIcon(R.drawable.ic_search, R.drawable.ic_search),
        MenuIconAlias.PRINT_EDITION.value to MenuIcon(R.drawable.ic_print_edition, R.drawable.ic_print_edition),
        MenuIconAlias.LIBRARY.value to MenuIcon(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled),
        MenuIconAlias.MORE.value to MenuIcon(R.drawable.ic_more, R.drawable.ic_more),
        MenuIconAlias.ACCOUNT.value to MenuIcon(R.drawable.ic_account, R.drawable.ic_account_filled),
        MenuIconAlias.SUBSCRIPTIONS.value to MenuIcon(R.drawable.ic_monetization, R.drawable.ic_monetization),

        MenuIconAlias.WEBVIEW.value to MenuIcon(R.drawable.ic_more_online_view, R.drawable.ic_more_online_view),
        MenuIconAlias.VIDEO.value to MenuIcon(R.drawable.ic_video_menu, R.drawable.ic_video_menu),
        MenuIconAlias.SETTINGS.value to MenuIcon(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp) ,
        MenuIconAlias.WEATHER1.value to MenuIcon(R.drawable.ic_weather_1, R.drawable.ic_weather_1),
        MenuIconAlias.WEATHER2.value to MenuIcon(R.drawable.ic_weather_2, R.drawable.ic_weather_2),

        MenuIconAlias.SEND_FEEDBACK.value to MenuIcon(R.drawable.ic_feedback, R.drawable.ic_feedback),
        MenuIconAlias.CUSTOMER_SUPPORT.value to MenuIcon(R.drawable.ic_customer_service, R.drawable.ic_customer_service),
        MenuIconAlias.ABOUT.value to MenuIcon(R.drawable.ic_info_new, R.drawable.ic_info_new),

        MenuIconAlias.HOTSPOT.value to MenuIcon(R.drawable.i_hotspot, R.drawable.i_hotspot),
        MenuIconAlias.HELP.value to MenuIcon(R.drawable.ic_menu_help, R.drawable.ic_menu_help),
        MenuIconAlias.SPORTS.value to MenuIcon(R.drawable.ic_menu_sports, R.drawable.ic_menu_sports),
        MenuIconAlias.FINANCIAL.value to MenuIcon(R.drawable.ic_menu_financial, R.drawable.ic_menu_financial),
        MenuIconAlias.OBITUARIES.value to MenuIcon(R.drawable.ic_menu_obituaries, R.drawable.ic_menu_obituaries),
        MenuIconAlias.PODCASTS.value to MenuIcon(R.drawable.ic_menu_podcasts, R.drawable.ic_menu_podcasts),
        MenuIconAlias.PUZZLES.value to MenuIcon(R.drawable.ic_menu_puzzles, R.drawable.ic_menu_puzzles)
    )

    /**
     * Must stay declared after icons. Property initializers run in declaration order, and
     * getMenuIcon reads icons while this map is built. SETTINGS, SEND_FEEDBACK, CUSTOMER_SUPPORT
     * and ABOUT pass null as the bar button name. A MenuItemType with no entry here makes
     * getDefaultItem return null.
     */
    private val defaultConfig: Map<String, DefaultMenuItem> = mapOf(
        MenuItemType.HOME.name to DefaultMenuItem(
            R.id.tab_home,
            NavigationBarController.NavigationBarButtonName.HOME,
            R.string.navigation_home,
            getMenuIcon(MenuIconAlias.HOME)
        ) { fragment, _, _, _ -> navigation.openHome(fragment) },

        MenuItemType.CATALOG.name to DefaultMenuItem(
            R.id.tab_local_store,
            NavigationBarController.NavigationBarButtonName.LOCAL_STORE,
            R.string.catalog_title,
            getMenuIcon(MenuIconAlias.CATALOG)
        ) { fragment, _, _, _ -> navigation.openLocalStore(fragment) },

        MenuItemType.LIBRARY.name to DefaultMenuItem(
            R.id.tab_my_library,
            NavigationBarController.NavigationBarButtonName.MY_LIBRARY,
            R.string.navigation_my_library,
            getMenuIcon(MenuIconAlias.LIBRARY)
        ) { fragment, _, _, _ -> navigation.openLibrary(fragment) },

        MenuItemType.MORE.name to DefaultMenuItem(
            R.id.tab_more,
            NavigationBarController.NavigationBarButtonName.MORE,
            R.string.navigation_more,
            getMenuIcon(MenuIconAlias.MORE)
        ) { fragment, _, _, _ -> navigation.openMore(fragment) },

        MenuItemType.HOTSPOT.name to DefaultMenuItem(
            R.id.tab_hotspotmap,
            NavigationBarController.NavigationBarButtonName.HOTSPOT_MAP,
            R.string.hotspots,
            getMenuIcon(MenuIconAlias.HOTSPOT)
        ) { fragment, _, _, _ -> navigation.openHotspotMap(fragment, String()) },

        MenuItemType.ACCOUNT.name to DefaultMenuItem(
            R.id.button_account, NavigationBarController.NavigationBarButtonName.ACCOUNTS,
            R.string.settings_my_account,
            getMenuIcon(MenuIconAlias.ACCOUNT)
        ) { fragment, service, isHost, redirectUrl ->
            if (redirectUrl.isNullOrEmpty()) {
                // A null or empty redirectUrl opens the in-app account screen. Any other value
                // opens it in the external web viewer instead. When fragment is null, both
                // fragment calls are skipped.
                fragment?.popToRoot()
                // service?.id is forwarded even when service is null, so AccountDetailsFragment
                // receives a null id in that case.
                fragment?.replace(AccountDetailsFragment.newInstance(service?.id, true, isHost))
            } else navigation.launchExternalWebViewer(fragment?.activity, redirectUrl)
        },

        MenuItemType.WEBVIEW.name to DefaultMenuItem(
            R.id.button_online_view,
            NavigationBarController.NavigationBarButtonName.WEBVIEW,
            R.string.description,
            getMenuIcon(MenuIconAlias.WEBVIEW)
        ) { fragment, _, _, url -> navigation.launchExternalWebViewer(fragment?.activity, url) },

        MenuItemType.SETTINGS.name to DefaultMenuItem(
            R.id.button_settings,
            null,
            R.string.more_settings,
            getMenuIcon(MenuIconAlias.SETTINGS)
        ) { fragment, _, isHost, _ ->
            fragment?.popToRoot()
            // popToRoot has already run, so with isHost true the click only unwinds to root and
            // opens nothing.
            if (!isHost) navigation.openSettings(fragment)
        },

        MenuItemType.SEND_FEEDBACK.name to DefaultMenuItem(
            R.id.button_feedback,
            null,
            R.string.more_send_us_feedback,
            getMenuIcon(MenuIconAlias.SEND_FEEDBACK)
        ) { fragment, _, _, _ -> fragment?.activity?.let {SendFeedBack.sendFeedback(it) } },

        MenuItemType.CUSTOMER_SUPPORT.name to DefaultMenuItem(
            R.id.button_customer_service,
            null,
            R.string.customer_service,
            getMenuIcon(MenuIconAlias.CUSTOMER_SUPPORT)
        ) { fragment, _, isHost, _ ->
            fragment?.popToRoot()
            // The customer-service screen gets the host flag and is placed after the pop, like the
            // account screen.
            fragment?.replace(CustomerServiceFragment.newInstance(isHost))
        },

        MenuItemType.ABOUT.name to DefaultMenuItem(
            R.id.button_about,
            null,
            R.string.more_about,
            getMenuIcon(MenuIconAlias.ABOUT)
        ) { fragment, _, _, _ ->
            fragment?.popToRoot()
            // The fragment is passed to openAbout even when null, unlike the entries above that
            // guard with ?. before acting.
            navigation.openAbout(fragment)
        }
    )

    /**
     * Returns null for an unknown non-custom key, while a custom key always yields a MenuIcon.
     */
    fun getIcon(context: Context, key: String): MenuIcon? {
        // Custom icons are resolved by their drawable file name
        return if (key.startsWith("custom_")) {
            // The ".xml" suffix is stripped to get the resource name. For example,
            // "custom_star.xml" becomes "custom_star", and a key without ".xml" is used whole.
            // Android's getIdentifier returns 0 when no drawable by that name exists in the app
            // package.
            val drawableResId = context.resources.getIdentifier(
                key.substringBefore(".xml"),
                "drawable", context.packageName
            )
            // A custom icon has no separate filled variant, so the same id fills both slots. An
            // unresolved name gives MenuIcon(0, 0) rather than null.
            MenuIcon(drawableResId, drawableResId)
        } else icons[key]
    }

    /**
     * The lookup uses the enum's name, matching how defaultConfig was keyed.
     */
    fun getDefaultItem(key: MenuItemType): DefaultMenuItem? {
        return defaultConfig[key.name]
    }

    /**
     * Throws IllegalArgumentException for an alias missing from icons. Since this runs while
     * defaultConfig is initialized, a missing icon fails the constructor itself.
     */
    private fun getMenuIcon(alias: MenuIconAlias): MenuIcon =
        requireNotNull(icons[alias.value]) { "Icon with ${alias.name} alias does not exist" }
}
