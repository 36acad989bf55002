/*
 * Adds the four catalog ViewModels to a Dagger map multibinding keyed through ViewModelKey by each
 * ViewModel's class. It also binds ViewModelFactory as the ViewModelProvider.Factory the fragments
 * can use.
 */
package com.lanvinix.pressreader.android.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanvinix.pressreader.android.presentation.ui.screens.PublicationsCatalogViewModel
import com.lanvinix.pressreader.android.presentation.ui.screens.books.BooksViewModel
import com.lanvinix.pressreader.android.presentation.ui.screens.category.PublicationsCategoryViewModel
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsViewModel
import com.evsanor.pressreader.android.di.ViewModelFactory
import com.evsanor.pressreader.android.di.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class CatalogViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(PublicationsCatalogViewModel::class)
    protected abstract fun bindPublicationsCatalogViewModel(viewModel: PublicationsCatalogViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PublicationsCategoryViewModel::class)
    protected abstract fun bindPublicationsCategoryViewModel(viewModel: PublicationsCategoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BooksViewModel::class)
    protected abstract fun bindBooksViewModel(viewModel: BooksViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PublicationDetailsViewModel::class)
    protected abstract fun bindPublicationDetailsViewModel(viewModel: PublicationDetailsViewModel): ViewModel

    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
