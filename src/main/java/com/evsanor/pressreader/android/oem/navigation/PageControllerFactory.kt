/*
 * Chooses which navigation controller the app uses. A build flagged isKyoskoymas gets
 * KyMNavigationController, which also receives an authentication token built from the service
 * manager and the newspaper database adapter. Any other build gets the plain
 * OemNavigationController. Every create call returns a new instance, and the constructor only
 * stores its dependencies.
 */
package com.evsanor.pressreader.android.oem.navigation

import android.content.Context
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.navigation.fragment.FragmentFactory
import com.evsanor.pressreader.android.oem.authentication.KymAuthenticationToken

class PageControllerFactory(
    private val context: Context,
    private val appConfiguration: AppConfiguration,
    val serviceManager: ServiceManager,
    private val newspaperProvider: NewspaperDbAdapter,
    private val serviceReachability: ServiceReachability,
    private val fragmentFactory: FragmentFactory,
) {

    fun create(): OemNavigationController {
        // newspaperProvider is used only on this branch; the plain controller does not take it.
        return if (appConfiguration.appBuild.isKyoskoymas) {
            KyMNavigationController(
                context, appConfiguration,
                KymAuthenticationToken(serviceManager),
                newspaperProvider,
                serviceManager, serviceReachability,
                fragmentFactory,
            )
        } else {
            OemNavigationController(
                context, appConfiguration,
                serviceManager, serviceReachability,
                fragmentFactory,
            )
        }
    }
}
