/*
 * Wires the books data layer: three remote sources, a local source over a database adapter, and
 * the repository that combines them with BooksRemoteDataSource, which this module receives from
 * the graph rather than building. The booksAvailable flag picks the repository implementation, and
 * everything else is built the same either way. @Singleton providers give one instance per
 * component instance that installs this module, while the database adapter is unscoped.
 */
package com.evsanor.pressreader.android.di

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.DatabaseHelper
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksLocalDataSource
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.repository.DefaultBooksRepository
import com.evsanor.pressreader.android.core.repository.FakeBooksRepository
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource
import com.evsanor.pressreader.android.core.repository.datasource.LicenseRemoteDataSource
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSource
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PublicationsBooksModule(private val booksAvailable: Boolean = true) {

    @Provides
    @Singleton
    fun provideBooksRepository(
        booksRemoteDataSource: BooksRemoteDataSource,
        booksLocalDataSource: BooksLocalDataSource,
        licenseRemoteDataSource: LicenseRemoteDataSource,
        purchaseRemoteDataSource: PurchaseRemoteDataSource,
        booksMyLibraryRemoteDataSource: BooksMyLibraryRemoteDataSource,
    ):
        BooksRepository {
            // When booksAvailable is false this returns FakeBooksRepository. All five data sources
            // are still created first, because Dagger resolves every parameter before calling the
            // method.
            return if (booksAvailable) {
                DefaultBooksRepository(
                    booksRemoteDataSource,
                    booksLocalDataSource,
                    licenseRemoteDataSource,
                    purchaseRemoteDataSource,
                    booksMyLibraryRemoteDataSource
                )
            } else {
                FakeBooksRepository()
            }
        }

    @Provides
    @Singleton
    fun provideLicenseService(serviceManager: ServiceManager, generalInfo: GeneralInfo):
        LicenseRemoteDataSource {
        return LicenseRemoteDataSource(serviceManager, generalInfo)
    }

    @Provides
    @Singleton
    fun provideBooksLocalDataSource(
        appConfiguration: AppConfiguration,
        userSettings: UserSettings,
        booksDbAdapter: BooksCatalogDbAdapter,
    ): BooksLocalDataSource {
        return BooksLocalDataSource(appConfiguration, userSettings, booksDbAdapter)
    }

    @Provides
    @Singleton
    fun providePurchaseRemoteDataSource(serviceManager: ServiceManager): PurchaseRemoteDataSource {
        return PurchaseRemoteDataSource(serviceManager)
    }

    /**
     * Unscoped, so every injection point gets a new adapter. The singleton BooksLocalDataSource
     * asks for one only once per component.
     */
    @Provides
    fun provideBooksDbAdapter(databaseHelper: DatabaseHelper): BooksCatalogDbAdapter {
        return BooksCatalogDbAdapter(databaseHelper)
    }

    @Provides
    @Singleton
    fun provideBooksMyLibraryRemoteDataSource(
        serviceManager: ServiceManager,
        gson: Gson
    ): BooksMyLibraryRemoteDataSource {
        return BooksMyLibraryRemoteDataSource(serviceManager, gson)
    }
}
