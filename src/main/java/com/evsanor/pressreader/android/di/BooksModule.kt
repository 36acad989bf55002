/*
 * Dagger module that wires the books feature: the books and book reader repositories, their remote
 * and local data sources, and the database adapters and helpers used by the reader. A constructor
 * flag decides whether the repositories are the Default implementations or argument-less fakes.
 * Providers marked @Singleton give one instance per component, and the unmarked ones build a new
 * object on each injection. Gson, ServiceManager, GeneralInfo, AppConfiguration, UserSettings and
 * DatabaseHelper must come from elsewhere in the graph.
 */
package com.evsanor.pressreader.android.di

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.DatabaseHelper
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ReadingMapEntity
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksLocalDataSource
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource
import com.evsanor.pressreader.android.core.catalog.trx.BookDbAdapter
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.datasource.BooksUserLocalDataSource
import com.evsanor.pressreader.android.core.datasource.BooksUserRemoteDataSource
import com.evsanor.pressreader.android.core.repository.BookReaderRepository
import com.evsanor.pressreader.android.core.repository.DefaultBookReaderRepository
import com.evsanor.pressreader.android.core.repository.DefaultBooksRepository
import com.evsanor.pressreader.android.core.repository.FakeBookReaderRepository
import com.evsanor.pressreader.android.core.repository.FakeBooksRepository
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource
import com.evsanor.pressreader.android.core.repository.datasource.LicenseRemoteDataSource
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSource
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.BookSearchHelper
import com.evsanor.pressreader.android.publications.books.drm.BookParsingHelper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class BooksModule(private val booksAvailable: Boolean = true) {
    @Provides
    @Singleton
    fun provideBooksRepository(
        booksRemoteDataSource: BooksRemoteDataSource,
        booksLocalDataSource: BooksLocalDataSource,
        licenseRemoteDataSource: LicenseRemoteDataSource,
        purchaseRemoteDataSource: PurchaseRemoteDataSource,
        booksMyLibraryRemoteDataSource: BooksMyLibraryRemoteDataSource
    ): BooksRepository {
        // Dagger resolves every parameter before calling this method, so all five data sources are
        // still created when the flag is false and the fake is returned.
        return if (booksAvailable) {
            DefaultBooksRepository(
                booksRemoteDataSource,
                booksLocalDataSource,
                licenseRemoteDataSource,
                purchaseRemoteDataSource,
                booksMyLibraryRemoteDataSource
            )
        } else {
            // The fake takes none of the injected data sources.
            FakeBooksRepository()
        }
    }

    /**
     * Within a component, the single BooksMyLibraryRemoteDataSource instance is shared by this
     * repository and the books repository.
     */
    @Provides
    @Singleton
    fun provideBookReaderRepository(
        booksUserLocalDataSource: BooksUserLocalDataSource,
        booksUserRemoteDataSource: BooksUserRemoteDataSource,
        booksMyLibraryRemoteDataSource: BooksMyLibraryRemoteDataSource
    ): BookReaderRepository {
        // This uses the same flag as provideBooksRepository, so the two repositories are always
        // both Default or both fake.
        return if (booksAvailable) {
            DefaultBookReaderRepository(
                booksUserLocalDataSource,
                booksUserRemoteDataSource,
                booksMyLibraryRemoteDataSource
            )
        } else {
            FakeBookReaderRepository()
        }
    }

    /**
     * This data source is a singleton, but BookDbAdapter is unscoped, so it keeps the one adapter
     * it was built with.
     */
    @Provides
    @Singleton
    fun provideBooksUserLocalDataSource(
        gson: Gson,
        bookDbAdapter: BookDbAdapter
    ): BooksUserLocalDataSource {
        return BooksUserLocalDataSource(gson, bookDbAdapter)
    }

    @Provides
    @Singleton
    fun provideBooksUserRemoteDataSource(
        serviceManager: ServiceManager,
        gson: Gson
    ): BooksUserRemoteDataSource {
        return BooksUserRemoteDataSource(serviceManager, gson)
    }

    @Provides
    @Singleton
    fun provideBooksMyLibraryRemoteDataSource(
        serviceManager: ServiceManager,
        gson: Gson
    ): BooksMyLibraryRemoteDataSource {
        return BooksMyLibraryRemoteDataSource(serviceManager, gson)
    }

    @Provides
    @Singleton
    fun provideLicenseService(
        serviceManager: ServiceManager,
        generalInfo: GeneralInfo
    ): LicenseRemoteDataSource {
        return LicenseRemoteDataSource(serviceManager, generalInfo)
    }

    @Provides
    @Singleton
    fun providePurchaseRemoteDataSource(
        serviceManager: ServiceManager
    ): PurchaseRemoteDataSource {
        return PurchaseRemoteDataSource(serviceManager)
    }

    /**
     * Unscoped, so each injection calls createBookEntity again, and the readingMapService is taken
     * from the global ServiceLocator instead of the Dagger graph.
     */
    @Provides
    fun provideReadingMapHelper(): ReadingMapHelper {
        return ReadingMapHelper(
            ReadingMapEntity.createBookEntity(),
            ServiceLocator.getInstance().readingMapService
        )
    }

    /**
     * Unscoped: each consumer gets its own BookDbAdapter over the injected DatabaseHelper.
     */
    @Provides
    fun provideBookDbAdapter(databaseHelper: DatabaseHelper): BookDbAdapter {
        return BookDbAdapter(databaseHelper)
    }

    @Provides
    fun provideBookParsingHelper(generalInfo: GeneralInfo): BookParsingHelper {
        return BookParsingHelper(generalInfo)
    }

    @Provides
    fun provideBookReaderLocationCalculator(appConfiguration: AppConfiguration): BookReaderLocationCalculator {
        return BookReaderLocationCalculator(appConfiguration)
    }

    /**
     * BookSearchHelper needs no dependencies, and a new instance is returned on each injection.
     */
    @Provides
    fun provideBookSearchHelper(): BookSearchHelper {
        return BookSearchHelper()
    }

    /**
     * The parameter named booksDbAdapter is the BooksCatalogDbAdapter from provideBooksDbAdapter,
     * not the BookDbAdapter used by the user data source.
     */
    @Provides
    @Singleton
    fun provideBooksLocalDataSource(
        appConfiguration: AppConfiguration,
        userSettings: UserSettings,
        booksDbAdapter: BooksCatalogDbAdapter
    ): BooksLocalDataSource {
        return BooksLocalDataSource(appConfiguration, userSettings, booksDbAdapter)
    }

    /**
     * Despite its name, this method provides BooksCatalogDbAdapter, not BookDbAdapter, and being
     * unscoped it creates one per consumer.
     */
    @Provides
    fun provideBooksDbAdapter(databaseHelper: DatabaseHelper): BooksCatalogDbAdapter {
        return BooksCatalogDbAdapter(databaseHelper)
    }
}
