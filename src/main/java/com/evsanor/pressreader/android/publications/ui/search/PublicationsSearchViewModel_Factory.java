/*
 * Creates PublicationsSearchViewModel objects for Dagger from two providers, one for the search
 * repository and one for the app configuration. get resolves both on every call and delegates to
 * newInstance, which holds the only constructor call here.
 */
package com.evsanor.pressreader.android.publications.ui.search;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsSearchViewModel_Factory implements Factory<PublicationsSearchViewModel> {
  private final Provider<PublicationsSearchRepository> searchRepositoryProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Providers are only stored here, and nothing is resolved until get runs, so the dependencies
   * can come into being later than the factory itself.
   */
  public PublicationsSearchViewModel_Factory(
      Provider<PublicationsSearchRepository> searchRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public PublicationsSearchViewModel get() {
    return newInstance(searchRepositoryProvider.get(), appConfigurationProvider.get());
  }

  public static PublicationsSearchViewModel_Factory create(
      Provider<PublicationsSearchRepository> searchRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new PublicationsSearchViewModel_Factory(searchRepositoryProvider, appConfigurationProvider);
  }

  /**
   * Callers that already hold both dependencies can call this directly and bypass the providers.
   * Values, null included, are passed through as given.
   */
  public static PublicationsSearchViewModel newInstance(
      PublicationsSearchRepository searchRepository, AppConfiguration appConfiguration) {
    return new PublicationsSearchViewModel(searchRepository, appConfiguration);
  }
}
