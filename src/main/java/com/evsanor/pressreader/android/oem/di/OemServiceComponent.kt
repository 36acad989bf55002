/*
 * Declares the singleton-scoped Dagger component that builds the app's object graph from eleven
 * modules, with OemNavigationControllerModule the only one from this OEM package, and exposes the
 * entry points that ServiceComponent declares. Dagger generates the implementation at compile
 * time. Bindings scoped with @Singleton are created once per component instance and shared by
 * everything that instance injects.
 */
package com.evsanor.pressreader.android.oem.di

import com.evsanor.pressreader.android.core.net.di.ApiModule
import com.evsanor.pressreader.android.core.net.di.NetModule
import com.evsanor.pressreader.android.di.AdvertisementModule
import com.evsanor.pressreader.android.di.ArticleLayoutManagerModule
import com.evsanor.pressreader.android.di.BaseCoreModule
import com.evsanor.pressreader.android.di.PaymentFlowModule
import com.evsanor.pressreader.android.di.RepositoryModule
import com.evsanor.pressreader.android.di.ServiceComponent
import com.evsanor.pressreader.android.di.ServiceModule
import com.evsanor.pressreader.android.di.SharingModule
import com.evsanor.pressreader.android.di.ViewModelModule
import dagger.Component
import javax.inject.Singleton

/**
 * Application service component from which OEM including dependencies could be accessed
 */
@Singleton
@Component(
    modules = arrayOf(
        ViewModelModule::class,
        ServiceModule::class,
        PaymentFlowModule::class,
        NetModule::class,
        OemNavigationControllerModule::class,
        AdvertisementModule::class,
        SharingModule::class,
        ArticleLayoutManagerModule::class,
        BaseCoreModule::class,
        RepositoryModule::class,
        ApiModule::class
    )
)
interface OemServiceComponent : ServiceComponent
