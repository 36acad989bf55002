/*
 * Binds NavigationController and NavigationBarController to providers that always throw. Any
 * injection of either type from a component that installs this module therefore fails at runtime
 * with the message shown instead of receiving an object.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.navigation.NavigationController
import dagger.Module
import dagger.Provides

@Module
class NavigationControllerModule {

    @Provides
    fun provideNavigationController(): NavigationController {
        throw Exception("PageControllerModule: navigationController is null")
    }

    @Provides
    fun provideNavigationBarController(): NavigationBarController {
        throw Exception("PageControllerModule: navigationBarController is null")
    }
}
