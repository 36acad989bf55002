/*
 * Binds ViewModelFactory as ViewModelProvider.Factory, so code that injects the interface receives
 * the singleton factory.
 */
package com.evsanor.pressreader.android.di

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelFactoryProviderModule {

    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
