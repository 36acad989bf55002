/*
 * Creates BooksListViewModel instances for Dagger from a books repository provider and a
 * co-branding use case provider. get() resolves both providers on each call and hands them to
 * newInstance, which calls the constructor directly. create() wraps the providers in a new
 * factory.
 */
package com.evsanor.pressreader.android.books;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BooksListViewModel_Factory implements Factory<BooksListViewModel> {
  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider;

  public BooksListViewModel_Factory(Provider<BooksRepository> booksRepositoryProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider) {
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.getCoBrandingUseCasesProvider = getCoBrandingUseCasesProvider;
  }

  @Override
  public BooksListViewModel get() {
    // Produces a new view model on every call; no instance is kept here.
    return newInstance(booksRepositoryProvider.get(), getCoBrandingUseCasesProvider.get());
  }

  public static BooksListViewModel_Factory create(
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider) {
    return new BooksListViewModel_Factory(booksRepositoryProvider, getCoBrandingUseCasesProvider);
  }

  /**
   * Can be called without providers when both dependencies are already at hand.
   */
  public static BooksListViewModel newInstance(BooksRepository booksRepository,
      GetCoBrandingUseCases getCoBrandingUseCases) {
    return new BooksListViewModel(booksRepository, getCoBrandingUseCases);
  }
}
