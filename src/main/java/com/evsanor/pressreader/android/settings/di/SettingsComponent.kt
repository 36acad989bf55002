/*
 * Dagger component for the settings screens: it takes core bindings from CoreDependencies, adds
 * the view-model and repository modules, and injects three settings fragments. The built component
 * lives in a companion field, which must be set before any fragment reads it to call inject.
 */
package com.evsanor.pressreader.android.settings.di

import com.evsanor.pressreader.android.di.CoreDependencies
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment
import com.evsanor.pressreader.android.settings.ui.fragment.all.SettingsAllFragment
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsFragment
import dagger.Component
import javax.inject.Singleton

@Component(
    dependencies = [
        CoreDependencies::class
    ],
    modules = [
        SettingsViewModelModule::class,
        SettingsRepositoryModule::class
    ]
)
@Singleton
interface SettingsComponent {
    fun inject(fragment: SettingsFragment)
    fun inject(fragment: SettingsAllFragment)
    fun inject(fragment: AutoTranslateSettingsFragment)

    companion object {
        // Reading this before setComponent has run throws UninitializedPropertyAccessException.
        lateinit var component: SettingsComponent
        // Callers use the accessor form (getComponent()/setComponent()).
        @JvmName("getComponentValue") fun getComponent(): SettingsComponent = component
        @JvmName("setComponentValue") fun setComponent(component: SettingsComponent) { this.component = component }
    }
}
