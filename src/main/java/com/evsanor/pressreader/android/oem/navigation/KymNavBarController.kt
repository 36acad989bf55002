/*
 * Builds a four-button navigation bar and supplies the analytics name mapper. setupNavigationBar
 * adds buttons in the order local store, home, library, more. Each button passes the main router
 * captured at setup to the matching navigation method. analyticsMapper always returns the same
 * mapper instance, held in a private field.
 */
package com.evsanor.pressreader.android.oem.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.oem.R

class KymNavBarController(
        appConfiguration: AppConfiguration,
        navigation: OemNavigationController
) : OemNavBarController(appConfiguration, navigation) {

    /**
     * Created once per controller, so every read of analyticsMapper returns this same object.
     */
    private val kymAnalyticsMapper: OemAnalyticsNavigationBarButtonNameMapper = OemAnalyticsNavigationBarButtonNameMapper()

    override val analyticsMapper: OemAnalyticsNavigationBarButtonNameMapper
        get() {
        return kymAnalyticsMapper
    }

    override fun setupNavigationBar(
        routerFragment: RouterFragment?,
        dialogRouterFragment: RouterFragment?,
        context: Context,
        navigationBar: ViewGroup
    ) {
        // Each call passes the view id, the button name, the title, then the outline and filled
        // icons for the unselected and selected states.
        addNavigationButton(R.id.tab_local_store, NavigationBarController.NavigationBarButtonName.LOCAL_STORE, context, navigationBar, R.string.catalog_title, R.drawable.ic_home, R.drawable.ic_home_filled, View.OnClickListener {
            navigation.openLocalStore(routerFragment)
        })

        // The Home tab uses star icons, and Local Store takes the home icons instead.
        addNavigationButton(R.id.tab_home, NavigationBarController.NavigationBarButtonName.HOME, context, navigationBar, R.string.navigation_home, R.drawable.ic_outline_star_border_24, R.drawable.ic_baseline_star_24, View.OnClickListener {
            navigation.openHome(routerFragment)
        })

        addNavigationButton(R.id.tab_my_library, NavigationBarController.NavigationBarButtonName.MY_LIBRARY, context, navigationBar, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, View.OnClickListener {
            navigation.openLibrary(routerFragment)
        })

        // More passes the same drawable for both states, so its icon does not change when
        // selected.
        addNavigationButton(R.id.tab_more, NavigationBarController.NavigationBarButtonName.MORE, context, navigationBar, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, View.OnClickListener {
            navigation.openMore(routerFragment)
        })
    }

}
