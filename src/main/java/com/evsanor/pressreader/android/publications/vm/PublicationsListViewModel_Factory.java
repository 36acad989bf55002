/*
 * Builds a PublicationsListViewModel for the dependency-injection graph from six providers of its
 * dependencies. The constructor or the static create method only stores the providers. Each get
 * call then asks every provider for its value at that moment and passes all six, in constructor
 * order, to newInstance, which calls the view model's constructor. newInstance can also be called
 * directly with objects the caller already has, with no providers involved. The factory keeps no
 * state other than the provider references.
 */
package com.evsanor.pressreader.android.publications.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsListViewModel_Factory implements Factory<PublicationsListViewModel> {
  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider;

  private final Provider<PublicationsSearchRepository> searchRepositoryProvider;

  private final Provider<FeaturedContentRepository> featuredContentRepositoryProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public PublicationsListViewModel_Factory(Provider<BooksRepository> booksRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider,
      Provider<PublicationsSearchRepository> searchRepositoryProvider,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.getCoBrandingUseCasesProvider = getCoBrandingUseCasesProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.featuredContentRepositoryProvider = featuredContentRepositoryProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public PublicationsListViewModel get() {
    // Providers are read on each call, not when the factory is built, so each view model gets
    // whatever each provider yields at that time. The argument order here must match newInstance
    // and the view model constructor.
    return newInstance(booksRepositoryProvider.get(), resourcesManagerProvider.get(), getCoBrandingUseCasesProvider.get(), searchRepositoryProvider.get(), featuredContentRepositoryProvider.get(), appConfigurationProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it wraps the six providers without resolving
   * any of them.
   */
  public static PublicationsListViewModel_Factory create(
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider,
      Provider<PublicationsSearchRepository> searchRepositoryProvider,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new PublicationsListViewModel_Factory(booksRepositoryProvider, resourcesManagerProvider, getCoBrandingUseCasesProvider, searchRepositoryProvider, featuredContentRepositoryProvider, appConfigurationProvider);
  }

  /**
   * Takes resolved dependencies instead of providers, so code that already holds the objects can
   * build the view model directly. Adding a dependency means updating the fields, constructor,
   * create, get and this method together, with one order across all of them.
   */
  public static PublicationsListViewModel newInstance(BooksRepository booksRepository,
      ResourcesManager resourcesManager, GetCoBrandingUseCases getCoBrandingUseCases,
      PublicationsSearchRepository searchRepository,
      FeaturedContentRepository featuredContentRepository, AppConfiguration appConfiguration) {
    return new PublicationsListViewModel(booksRepository, resourcesManager, getCoBrandingUseCases, searchRepository, featuredContentRepository, appConfiguration);
  }
}
