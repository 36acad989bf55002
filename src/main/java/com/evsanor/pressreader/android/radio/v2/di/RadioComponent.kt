/*
 * Dagger component for the radio feature, scoped @Singleton, built from CoreDependencies and the
 * five listed modules, that injects RadioService and RadioFragment. The companion keeps a single
 * static instance, which stays null until setComponent is called.
 */
package com.evsanor.pressreader.android.radio.v2.di

import com.evsanor.pressreader.android.di.CoreDependencies
import com.evsanor.pressreader.android.di.ViewModelFactoryProviderModule
import com.evsanor.pressreader.android.radio.v2.service.RadioService
import com.evsanor.pressreader.android.radio.v2.ui.RadioFragment

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    dependencies = [CoreDependencies::class],
    modules = [ViewModelFactoryProviderModule::class,
        RadioViewModelModule::class,
        RadioModule::class,
        RadioMapperModule::class,
        RadioNetworkModule::class]
)
interface RadioComponent {

    fun inject(radioService: RadioService)
    fun inject(fragment: RadioFragment)

    companion object {
        var component: RadioComponent? = null
        // Callers use the accessor form (getComponent()/setComponent()).
        @JvmName("getComponentValue") fun getComponent(): RadioComponent? = component
        @JvmName("setComponentValue") fun setComponent(component: RadioComponent?) { this.component = component }
    }
}
