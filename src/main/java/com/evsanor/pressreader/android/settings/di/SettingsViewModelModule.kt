/*
 * Puts the three settings view models into a Dagger multibound map keyed by their class through
 * ViewModelKey, and binds ViewModelFactory as the ViewModelProvider.Factory. Fragments injected by
 * SettingsComponent can take that factory, and the map is where it can find view models by class.
 */
package com.evsanor.pressreader.android.settings.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.di.ViewModelFactory
import com.evsanor.pressreader.android.di.ViewModelKey
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsViewModel
import com.evsanor.pressreader.android.settings.ui.fragment.all.SettingsAllViewModel
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class SettingsViewModelModule {

    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * A new settings view model needs one more entry of this shape; a class with no entry is
     * absent from the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    protected abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsAllViewModel::class)
    protected abstract fun bindSettingsAllViewModel(viewModel: SettingsAllViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AutoTranslateSettingsViewModel::class)
    protected abstract fun bindAutoTranslateSettingsViewModel(viewModel: AutoTranslateSettingsViewModel): ViewModel

}
