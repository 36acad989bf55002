/*
 * Defines the @Singleton component that injects NewspaperView, drawing on the radio network and
 * mapper modules, the repository and API modules, the view-model bindings and CoreDependencies.
 * Its companion holds one lateinit instance, which must be set before getComponent is read or
 * UninitializedPropertyAccessException is thrown. Scoped bindings live per component instance,
 * even where another component installs the same module.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.net.di.ApiModule
import com.evsanor.pressreader.android.radio.v2.di.RadioMapperModule
import com.evsanor.pressreader.android.radio.v2.di.RadioNetworkModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [ViewModelModule::class,
        RadioNetworkModule::class,
        RadioMapperModule::class,
        RepositoryModule::class,
        ApiModule::class],
    dependencies = [CoreDependencies::class]
)
interface NewspaperViewComponent {
    fun inject(newspaperView: NewspaperView)

    companion object {
        lateinit var component: NewspaperViewComponent
        // Callers use the accessor form (getComponent()/setComponent()).
        @JvmName("getComponentValue") fun getComponent(): NewspaperViewComponent = component
        @JvmName("setComponentValue") fun setComponent(component: NewspaperViewComponent) { this.component = component }
    }
}
