/*
 * Dagger component that builds the books graph from CoreDependencies and the listed modules and
 * injects BookReaderFragment.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.core.net.di.ApiModule
import com.evsanor.pressreader.android.publications.books.fragment.BookReaderFragment

import dagger.Component

import javax.inject.Singleton

@Component(
    dependencies = [CoreDependencies::class],
    modules = [
        BooksModule::class,
        ViewModelModule::class,
        BooksViewModelModule::class,
        ApiModule::class
    ]
)
@Singleton
interface BooksComponent {
    fun inject(fragment: BookReaderFragment)

    companion object {
        // Because this field is lateinit, it must be assigned before it is first read, or the read
        // throws UninitializedPropertyAccessException.
        lateinit var component: BooksComponent
    }
}
