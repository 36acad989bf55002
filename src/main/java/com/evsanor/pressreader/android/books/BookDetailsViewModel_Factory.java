/*
 * Builds BookDetailsViewModel instances for Dagger from four providers: books repository, open
 * book helper, analytics service and co-branding use cases. get() resolves every provider at call
 * time and passes the results in constructor order to newInstance, which calls the constructor
 * directly. create() is the static entry point that wraps the providers. newInstance also works
 * when the dependencies are already resolved.
 */
package com.evsanor.pressreader.android.books;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases;
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDetailsViewModel_Factory implements Factory<BookDetailsViewModel> {
  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<OpenBookHelper> openBookHelperProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider;

  public BookDetailsViewModel_Factory(Provider<BooksRepository> booksRepositoryProvider,
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider) {
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.openBookHelperProvider = openBookHelperProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.getCoBrandingUseCasesProvider = getCoBrandingUseCasesProvider;
  }

  @Override
  public BookDetailsViewModel get() {
    // Every call builds a new view model, and nothing is cached. The providers are read in the
    // constructor's argument order.
    return newInstance(booksRepositoryProvider.get(), openBookHelperProvider.get(), analyticsServiceProvider.get(), getCoBrandingUseCasesProvider.get());
  }

  public static BookDetailsViewModel_Factory create(
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider) {
    return new BookDetailsViewModel_Factory(booksRepositoryProvider, openBookHelperProvider, analyticsServiceProvider, getCoBrandingUseCasesProvider);
  }

  /**
   * If the view model constructor changes, its arguments must change here and in get() together.
   */
  public static BookDetailsViewModel newInstance(BooksRepository booksRepository,
      OpenBookHelper openBookHelper, AnalyticsService analyticsService,
      GetCoBrandingUseCases getCoBrandingUseCases) {
    return new BookDetailsViewModel(booksRepository, openBookHelper, analyticsService, getCoBrandingUseCases);
  }
}
