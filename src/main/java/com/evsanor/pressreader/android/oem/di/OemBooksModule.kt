/*
 * Binds BooksRepository to a FakeBooksRepository, one instance per component shared by every
 * injection site.
 */
package com.evsanor.pressreader.android.oem.di

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.repository.FakeBooksRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class OemBooksModule {

    @Provides
    @Singleton
    fun provideBooksRepository(): BooksRepository = FakeBooksRepository()
}
