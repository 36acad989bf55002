/*
 * Supplies BookReaderRepository by combining three data sources through
 * BooksModule.provideBookReaderRepository: a local books-user source, a remote books-user source
 * and a remote my-library source. Each source comes from its own provider and is fetched again on
 * every get call, so whether repositories share sources depends on how those providers are scoped.
 * create mirrors the constructor, and provideBookReaderRepository lets a caller with ready-made
 * sources get the same result without providers.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.datasource.BooksUserLocalDataSource;
import com.evsanor.pressreader.android.core.datasource.BooksUserRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.BookReaderRepository;
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBookReaderRepositoryFactory implements Factory<BookReaderRepository> {
  private final BooksModule module;

  private final Provider<BooksUserLocalDataSource> booksUserLocalDataSourceProvider;

  private final Provider<BooksUserRemoteDataSource> booksUserRemoteDataSourceProvider;

  private final Provider<BooksMyLibraryRemoteDataSource> booksMyLibraryRemoteDataSourceProvider;

  public BooksModule_ProvideBookReaderRepositoryFactory(BooksModule module,
      Provider<BooksUserLocalDataSource> booksUserLocalDataSourceProvider,
      Provider<BooksUserRemoteDataSource> booksUserRemoteDataSourceProvider,
      Provider<BooksMyLibraryRemoteDataSource> booksMyLibraryRemoteDataSourceProvider) {
    this.module = module;
    this.booksUserLocalDataSourceProvider = booksUserLocalDataSourceProvider;
    this.booksUserRemoteDataSourceProvider = booksUserRemoteDataSourceProvider;
    this.booksMyLibraryRemoteDataSourceProvider = booksMyLibraryRemoteDataSourceProvider;
  }

  @Override
  public BookReaderRepository get() {
    // Providers are resolved in argument order, local then remote then my-library, before the
    // module runs; if one provider throws, the later ones are never called and no repository is
    // built.
    return provideBookReaderRepository(module, booksUserLocalDataSourceProvider.get(), booksUserRemoteDataSourceProvider.get(), booksMyLibraryRemoteDataSourceProvider.get());
  }

  public static BooksModule_ProvideBookReaderRepositoryFactory create(BooksModule module,
      Provider<BooksUserLocalDataSource> booksUserLocalDataSourceProvider,
      Provider<BooksUserRemoteDataSource> booksUserRemoteDataSourceProvider,
      Provider<BooksMyLibraryRemoteDataSource> booksMyLibraryRemoteDataSourceProvider) {
    // The four arguments are only stored; no provider is read until get runs.
    return new BooksModule_ProvideBookReaderRepositoryFactory(module, booksUserLocalDataSourceProvider, booksUserRemoteDataSourceProvider, booksMyLibraryRemoteDataSourceProvider);
  }

  public static BookReaderRepository provideBookReaderRepository(BooksModule instance,
      BooksUserLocalDataSource booksUserLocalDataSource,
      BooksUserRemoteDataSource booksUserRemoteDataSource,
      BooksMyLibraryRemoteDataSource booksMyLibraryRemoteDataSource) {
    // The three sources are passed to the module in the same order as the parameters, and a null
    // repository from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideBookReaderRepository(booksUserLocalDataSource, booksUserRemoteDataSource, booksMyLibraryRemoteDataSource));
  }
}
