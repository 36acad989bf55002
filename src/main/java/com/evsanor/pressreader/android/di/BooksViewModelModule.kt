/*
 * Dagger module that puts BookReaderViewModel into the ViewModel multibinding map under its class
 * key, so code holding that map can create it by class.
 */
package com.evsanor.pressreader.android.di

import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.publications.books.vm.BookReaderViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class BooksViewModelModule {
    @Binds
    @IntoMap
    @ViewModelKey(BookReaderViewModel::class)
    protected abstract fun bindBookReaderViewModel(viewModel: BookReaderViewModel): ViewModel
}
