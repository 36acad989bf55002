/*
 * Dagger component for the catalog screens. It combines the catalog modules with CoreDependencies
 * and injects four fragments.
 */
package com.lanvinix.pressreader.android.di

import com.lanvinix.pressreader.android.presentation.ui.screens.PublicationsCatalogFragment
import com.lanvinix.pressreader.android.presentation.ui.screens.books.BooksFragment
import com.lanvinix.pressreader.android.presentation.ui.screens.category.PublicationsCategoryFragment
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsFragment
import com.evsanor.pressreader.android.core.net.di.ApiModule
import com.evsanor.pressreader.android.di.BooksModule
import com.evsanor.pressreader.android.di.CoreDependencies
import com.evsanor.pressreader.android.di.PaymentFlowModule

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
        dependencies = [(CoreDependencies::class)],
        modules = [
            CatalogApiModule::class,
            CatalogViewModelModule::class,
            CatalogRepositoryModule::class,
            CatalogDataSourceModule::class,
            DatabaseModule::class,
            UseCaseModule::class,
            ApiModule::class,
            PaymentFlowModule::class,
            BooksModule::class
        ]
)
interface CatalogComponent {

    fun inject(fragment: PublicationsCatalogFragment)
    fun inject(fragment: BooksFragment)
    fun inject(fragment: PublicationsCategoryFragment)
    fun inject(fragment: PublicationDetailsFragment)

    companion object {
        // Holds the built component for global access. It must be assigned before any fragment
        // reads it, or the read throws UninitializedPropertyAccessException.
        lateinit var component: CatalogComponent
    }
}
