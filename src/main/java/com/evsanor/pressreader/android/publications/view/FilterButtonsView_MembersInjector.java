/*
 * Sets the booksRepository and appConfiguration fields on an existing FilterButtonsView, reading
 * each from its provider during injectMembers. The injector keeps no per-view state, so one
 * instance can inject any number of views.
 */
package com.evsanor.pressreader.android.publications.view;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterButtonsView_MembersInjector implements MembersInjector<FilterButtonsView> {
  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public FilterButtonsView_MembersInjector(Provider<BooksRepository> booksRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  public static MembersInjector<FilterButtonsView> create(
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    // Each call returns a new injector whose two providers stay fixed for its lifetime.
    return new FilterButtonsView_MembersInjector(booksRepositoryProvider, appConfigurationProvider);
  }

  @Override
  public void injectMembers(FilterButtonsView instance) {
    // The fields are set one after the other. If the second provider throws, the view keeps the
    // newly assigned booksRepository but not appConfiguration.
    injectBooksRepository(instance, booksRepositoryProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
  }

  public static void injectBooksRepository(FilterButtonsView instance, BooksRepository booksRepository) {
    instance.booksRepository = booksRepository;
  }

  public static void injectAppConfiguration(FilterButtonsView instance, AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }
}
