package com.evsanor.pressreader.android.oem.navigation

import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.navigation.NavigationBarController

/**
 * Creates the default NavigationBarController
 * Based on the app flavour different types of the Controller can be returned.
 */
class NavBarControllerFactory(
    private val appConfiguration: AppConfiguration,
    private val navigation: OemNavigationController
) {

    /**
     * Kyoskoymas builds get the Kym bar with its fixed four tabs; all other builds get the base
     * OEM bar.
     */
    fun create(): NavigationBarController {
        return if (appConfiguration.appBuild.isKyoskoymas) {
            KymNavBarController(appConfiguration, navigation)
        } else {
            OemNavBarController(appConfiguration, navigation)
        }
    }

}
