/*
 * Supplies a BooksRepository by fetching five data sources from their providers and passing them
 * to PublicationsBooksModule.provideBooksRepository. The constructor and create() only store the
 * module and the providers, and nothing is resolved until get() is called. Each get() call
 * resolves every provider again and calls the module method again, so this class never keeps an
 * instance of its own. A null from the module becomes an exception instead of an empty repository.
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

public final class PublicationsBooksModule_ProvideBooksRepositoryFactory implements Factory<BooksRepository> {
  /**
   * The module whose provideBooksRepository method builds the repository; it is kept so get() can
   * call it without the caller passing it again.
   */
  private final PublicationsBooksModule module;

  private final Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider;

  private final Provider<BooksLocalDataSource> booksLocalDataSourceProvider;

  private final Provider<LicenseRemoteDataSource> licenseRemoteDataSourceProvider;

  private final Provider<PurchaseRemoteDataSource> purchaseRemoteDataSourceProvider;

  private final Provider<BooksMyLibraryRemoteDataSource> booksMyLibraryRemoteDataSourceProvider;

  /**
   * Only stores references and touches no provider, so building the factory cannot fail on a
   * missing dependency; such a failure can only appear later, in get().
   */
  public PublicationsBooksModule_ProvideBooksRepositoryFactory(PublicationsBooksModule module,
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
    // Java evaluates arguments left to right, so the sources are resolved in this order: remote
    // books, local books, license, purchase, my-library. If one provider throws, the ones after it
    // are never asked and the module method does not run.
    return provideBooksRepository(module, booksRemoteDataSourceProvider.get(), booksLocalDataSourceProvider.get(), licenseRemoteDataSourceProvider.get(), purchaseRemoteDataSourceProvider.get(), booksMyLibraryRemoteDataSourceProvider.get());
  }

  /**
   * Does the same as the constructor, as a static entry point, so wiring code can get a factory
   * without calling new.
   */
  public static PublicationsBooksModule_ProvideBooksRepositoryFactory create(
      PublicationsBooksModule module,
      Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider,
      Provider<BooksLocalDataSource> booksLocalDataSourceProvider,
      Provider<LicenseRemoteDataSource> licenseRemoteDataSourceProvider,
      Provider<PurchaseRemoteDataSource> purchaseRemoteDataSourceProvider,
      Provider<BooksMyLibraryRemoteDataSource> booksMyLibraryRemoteDataSourceProvider) {
    return new PublicationsBooksModule_ProvideBooksRepositoryFactory(module, booksRemoteDataSourceProvider, booksLocalDataSourceProvider, licenseRemoteDataSourceProvider, purchaseRemoteDataSourceProvider, booksMyLibraryRemoteDataSourceProvider);
  }

  /**
   * Lets a caller that already holds the five data sources build the repository directly, without
   * providers. get() also goes through here, so both paths share the same null check.
   */
  public static BooksRepository provideBooksRepository(PublicationsBooksModule instance,
      BooksRemoteDataSource booksRemoteDataSource, BooksLocalDataSource booksLocalDataSource,
      LicenseRemoteDataSource licenseRemoteDataSource,
      PurchaseRemoteDataSource purchaseRemoteDataSource,
      BooksMyLibraryRemoteDataSource booksMyLibraryRemoteDataSource) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // repository returned from this class is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksRepository(booksRemoteDataSource, booksLocalDataSource, licenseRemoteDataSource, purchaseRemoteDataSource, booksMyLibraryRemoteDataSource));
  }
}
