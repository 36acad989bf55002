/*
 * Creates SearchViewModel instances for the dependency-injection graph from four providers. The
 * constructor and create only store the providers. get resolves each one when it is called and
 * passes the values to newInstance, which calls the view model constructor in this order: search
 * repository, books repository, configuration, resources manager.
 */
package com.evsanor.pressreader.android.publications.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.publications.repository.SearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<ResourcesManager> resourcesManagerProvider;

  public SearchViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ResourcesManager> resourcesManagerProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call resolves all four providers again, so view models share an object only if a
    // provider itself returns a shared one.
    return newInstance(searchRepositoryProvider.get(), booksRepositoryProvider.get(), appConfigurationProvider.get(), resourcesManagerProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<SearchRepository> searchRepositoryProvider,
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ResourcesManager> resourcesManagerProvider) {
    return new SearchViewModel_Factory(searchRepositoryProvider, booksRepositoryProvider, appConfigurationProvider, resourcesManagerProvider);
  }

  /**
   * Can be called directly with dependencies that are already built. The parameter order is the
   * constructor's, and get must pass its resolved values in this same order.
   */
  public static SearchViewModel newInstance(SearchRepository searchRepository,
      BooksRepository booksRepository, AppConfiguration appConfiguration,
      ResourcesManager resourcesManager) {
    return new SearchViewModel(searchRepository, booksRepository, appConfiguration, resourcesManager);
  }
}
