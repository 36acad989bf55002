/*
 * Provides the navigation controller and the navigation bar controller as singletons. The
 * navigation controller comes from PageControllerFactory, which is given an OemFragmentFactory
 * built from the app configuration and the client config repository. The bar controller is then
 * built from whichever NavigationController the graph holds, so the second provider depends on the
 * first.
 */
package com.evsanor.pressreader.android.oem.di

import android.content.Context

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.oem.navigation.NavBarControllerFactory
import com.evsanor.pressreader.android.oem.navigation.OemFragmentFactory
import com.evsanor.pressreader.android.oem.navigation.OemNavigationController
import com.evsanor.pressreader.android.oem.navigation.PageControllerFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class OemNavigationControllerModule {

    @Provides
    @Singleton
    fun provideNavigationController(
        context: Context,
        appConfiguration: AppConfiguration,
        serviceManager: ServiceManager,
        newspaperProvider: NewspaperDbAdapter,
        serviceReachability: ServiceReachability,
        clientConfigRepository: ClientConfigRepository
    ): com.evsanor.pressreader.android.navigation.NavigationController {
        // Because of the @Singleton scope, this runs once per component, so only one
        // OemFragmentFactory is created per component.
        return PageControllerFactory(
            context,
            appConfiguration,
            serviceManager,
            newspaperProvider,
            serviceReachability,
            OemFragmentFactory(
                appConfiguration,
                clientConfigRepository
            )
        ).create()
    }

    @Provides
    @Singleton
    fun provideNavBarController(
        appConfiguration: AppConfiguration,
        navigationController: com.evsanor.pressreader.android.navigation.NavigationController
    ): com.evsanor.pressreader.android.navigation.NavigationBarController {
        // The cast requires the bound NavigationController to be an OemNavigationController; any
        // other implementation makes this provider throw ClassCastException.
        return NavBarControllerFactory(
            appConfiguration,
            navigationController as OemNavigationController
        ).create()
    }
}
