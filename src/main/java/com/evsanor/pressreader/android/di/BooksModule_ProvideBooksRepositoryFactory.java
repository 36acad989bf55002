/*
 * Assembles the BooksRepository from five data sources: remote books, local books, licenses,
 * purchases and the my-library remote source. Each get() resolves all five providers and passes
 * them through the static provideBooksRepository to BooksModule.provideBooksRepository. Building a
 * repository therefore forces each of its data sources to be resolved first, through whatever
 * providers were handed to the constructor. The factory holds only the module and these providers
 * and keeps no built repository.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksLocalDataSource;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.datasource.LicenseRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBooksRepositoryFactory implements Factory<BooksRepository> {
  private final BooksModule module;

  private final Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider;

  private final Provider<BooksLocalDataSource> booksLocalDataSourceProvider;

  private final Provider<LicenseRemoteDataSource> licenseRemoteDataSourceProvider;

  private final Provider<PurchaseRemoteDataSource> purchaseRemoteDataSourceProvider;

  private final Provider<BooksMyLibraryRemoteDataSource> booksMyLibraryRemoteDataSourceProvider;

  public BooksModule_ProvideBooksRepositoryFactory(BooksModule module,
      Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider,
      Provider<BooksLocalDataSource> booksLocalDataSourceProvider,
      Provider<LicenseRemoteDataSource> licenseRemoteDataSourceProvider,
      Provider<PurchaseRemoteDataSource> purchaseRemoteDataSourceProvider,
      Provider<BooksMyLibraryRemoteDataSource> booksMyLibraryRemoteDataSourceProvider) {
    this.module = module;
    this.booksRemoteDataSourceProvider = booksRemoteDataSourceProvider;
    this.booksLocalDataSourceProvider = booksLocalDataSourceProvider;
    this.licenseRemoteDataSourceProvider = licenseRemoteDataSourceProvider;
    this.purchaseRemoteDataSourceProvider = purchaseRemoteDataSourceProvider;
    this.booksMyLibraryRemoteDataSourceProvider = booksMyLibraryRemoteDataSourceProvider;
  }

  @Override
  public BooksRepository get() {
    // Resolves the providers left to right: remote, local, license, purchase, then my-library. If
    // any of them throws, the module method never runs, so no partly built repository is produced.
    return provideBooksRepository(module, booksRemoteDataSourceProvider.get(), booksLocalDataSourceProvider.get(), licenseRemoteDataSourceProvider.get(), purchaseRemoteDataSourceProvider.get(), booksMyLibraryRemoteDataSourceProvider.get());
  }

  /**
   * Equivalent to calling the constructor. No state is shared between factories, so two create()
   * calls give two independent factories over the same providers.
   */
  public static BooksModule_ProvideBooksRepositoryFactory create(BooksModule module,
      Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider,
      Provider<BooksLocalDataSource> booksLocalDataSourceProvider,
      Provider<LicenseRemoteDataSource> licenseRemoteDataSourceProvider,
      Provider<PurchaseRemoteDataSource> purchaseRemoteDataSourceProvider,
      Provider<BooksMyLibraryRemoteDataSource> booksMyLibraryRemoteDataSourceProvider) {
    return new BooksModule_ProvideBooksRepositoryFactory(module, booksRemoteDataSourceProvider, booksLocalDataSourceProvider, licenseRemoteDataSourceProvider, purchaseRemoteDataSourceProvider, booksMyLibraryRemoteDataSourceProvider);
  }

  /**
   * Lets a caller that already holds all five data sources build the repository without going
   * through any Provider. Its parameters map one to one, in the same order, onto the module
   * method's arguments.
   */
  public static BooksRepository provideBooksRepository(BooksModule instance,
      BooksRemoteDataSource remoteDataSource, BooksLocalDataSource localDataSource,
      LicenseRemoteDataSource licenseRemoteDataSource,
      PurchaseRemoteDataSource purchaseRemoteDataSource,
      BooksMyLibraryRemoteDataSource booksMyLibraryRemoteDataSource) {
    // Rejects a null repository from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksRepository(remoteDataSource, localDataSource, licenseRemoteDataSource, purchaseRemoteDataSource, booksMyLibraryRemoteDataSource));
  }
}
