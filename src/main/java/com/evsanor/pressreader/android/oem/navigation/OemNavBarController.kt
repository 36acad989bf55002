/*
 * Builds the bottom navigation bar for the OEM app from one of two sources. When a nav bar
 * configuration exists, each configured item is matched to a default button by its type and may
 * override that button's title and icons. Otherwise a fixed set of buttons is added, gated by the
 * app mode and SDK settings. Button taps are forwarded to the OemNavigationController, except
 * Exit, which posts an exit event on the RxBus.
 */
package com.evsanor.pressreader.android.oem.navigation

import android.content.Context
import android.view.ViewGroup

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.removeStringHubPrefix

open class OemNavBarController(
    private val appConfiguration: AppConfiguration,
    protected val navigation: OemNavigationController
) : NavigationBarController() {

    override val analyticsMapper = OemAnalyticsNavigationBarButtonNameMapper()
    /**
     * Looks up the default button for a configured item type and resolves configured icon names to
     * drawables.
     */
    private val navBarConfigMenuItemMapper = OemNavBarConfigMenuItemMapper(navigation)

    override fun setupNavigationBar(routerFragment: RouterFragment?, dialogRouterFragment: RouterFragment?, context: Context, navigationBar: ViewGroup) {

        // The configured list replaces the hard-coded buttons entirely, so none of the SDK flags
        // below apply on this path.
        if (NavBarConfiguration.isConfigExists()) {

            // Buttons come from the nav bar configuration, falling back to the default item's title and icons
            NavBarConfiguration.navBarItems?.forEach { navBarItem ->

                val navButtonType = navBarItem.type
                // Items with no type are skipped, because the type is the only way to find their
                // default button.
                if (navButtonType != null) {

                    val defaultNavButtonContents = navBarConfigMenuItemMapper.getDefaultItem(navButtonType)
                    val navButtonName = defaultNavButtonContents?.navButtonName

                    // Items whose type has no default entry, or whose default entry has no button
                    // name, are dropped without adding a button.
                    if (defaultNavButtonContents != null && navButtonName != null) {

                        // The title is resolved by stripping the hub prefix and looking up a
                        // string resource with that name. getIdentifier returns 0 when no such
                        // resource exists, so takeIf turns 0 into null and the default title is
                        // used instead. Each icon resolves the same way: the configured icon if
                        // getIcon finds it, otherwise the default icon.
                        addNavigationButton(defaultNavButtonContents.id,
                            navButtonName,
                            context,
                            navigationBar,
                            navBarItem.title?.let { context.resources.getIdentifier(it.removeStringHubPrefix(), "string", context.packageName).takeIf { id -> id != 0 } } ?: defaultNavButtonContents.title,
                            navBarItem.icon?.let { navBarConfigMenuItemMapper.getIcon(context, it)?.icon } ?: defaultNavButtonContents.icon.icon,
                            navBarItem.icon?.let { navBarConfigMenuItemMapper.getIcon(context, it)?.iconSelected } ?: defaultNavButtonContents.icon.iconSelected) {
                            // The item's url is passed through to the default action, together
                            // with the primary service from the service locator.
                            defaultNavButtonContents.action.invoke(routerFragment, ServiceLocator.getInstance().serviceManager.primaryService, false, navBarItem.url)
                        }
                    }
                }
            }
        } else {

            // The fallback buttons are added in a fixed order: Exit, Home, Local Store, My
            // Library, More.
            val isSdkMode = appConfiguration.appMode.isSdkMode

            // Exit appears only in SDK mode, and only when the host enables it.
            if (isSdkMode && appConfiguration.sdkSettings.showExitButton) {
                addNavigationButton(R.id.tab_exit, false, NavigationBarController.NavigationBarButtonName.EXIT, context, navigationBar, R.string.sdk_exit_button_text, R.drawable.ic_m_sdk_exit, R.drawable.ic_m_sdk_exit) {
                    RxBus.getDefault().postEvent(BaseActivity.ExitEvent())
                }
            }

            // Outside SDK mode Home is always shown; in SDK mode it needs its own flag.
            if (!isSdkMode || appConfiguration.sdkSettings.showHomeFeedButton) {
                addNavigationButton(R.id.tab_home, NavigationBarController.NavigationBarButtonName.HOME, context, navigationBar, R.string.navigation_home, R.drawable.ic_home, R.drawable.ic_home_filled) {
                    navigation.openHome(routerFragment)
                }
            }


            // Local Store depends only on showLocalStore(), whatever the app mode.
            if (appConfiguration.showLocalStore()) {
                addNavigationButton(R.id.tab_local_store, NavigationBarController.NavigationBarButtonName.LOCAL_STORE, context, navigationBar, R.string.catalog_title, R.drawable.ic_search, R.drawable.ic_search) {
                    navigation.openLocalStore(routerFragment)
                }
            }
            if (!isSdkMode || appConfiguration.sdkSettings.showMyLibraryButton) {
                addNavigationButton(R.id.tab_my_library, NavigationBarController.NavigationBarButtonName.MY_LIBRARY, context, navigationBar, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled) {
                    navigation.openLibrary(routerFragment)
                }
            }

            // One More button covers both settings and accounts, so it shows when either flag is
            // set.
            if (!isSdkMode || appConfiguration.sdkSettings.showSettingsButton || appConfiguration.sdkSettings.showAccountsButton) {

                addNavigationButton(R.id.tab_more, NavigationBarController.NavigationBarButtonName.MORE, context, navigationBar, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more) {
                    navigation.openMore(routerFragment)
                }
            }
        }
    }

    /**
     * Intentionally a no-op: the bar is built once in setupNavigationBar and is not refreshed
     * afterwards.
     */
    override fun updateNavigationBar(routerFragment: RouterFragment?, dialogRouterFragment: RouterFragment?, navigationBar: ViewGroup, context: Context) = Unit

    /**
     * Always true outside SDK mode; in SDK mode it is true as soon as any one of the six SDK
     * button flags is set.
     */
    override fun isNavigationBarVisible(): Boolean =
        !appConfiguration.appMode.isSdkMode || appConfiguration.sdkSettings.showExitButton || appConfiguration.sdkSettings.showHomeFeedButton || appConfiguration.sdkSettings.showCatalogButton || appConfiguration.sdkSettings.showMyLibraryButton || appConfiguration.sdkSettings.showSettingsButton || appConfiguration.sdkSettings.showAccountsButton

}
