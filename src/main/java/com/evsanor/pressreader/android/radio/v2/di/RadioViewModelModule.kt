/*
 * Adds RadioViewModel to the component's multibound ViewModel map, keyed by its class; @Binds
 * exposes it as ViewModel without a provider body.
 */
package com.evsanor.pressreader.android.radio.v2.di

import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.di.ViewModelKey
import com.evsanor.pressreader.android.radio.v2.ui.RadioViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class RadioViewModelModule {
    @Binds
    @IntoMap
    @ViewModelKey(RadioViewModel::class)
    protected abstract fun bindRadioViewModel(viewModel: RadioViewModel): ViewModel
}
