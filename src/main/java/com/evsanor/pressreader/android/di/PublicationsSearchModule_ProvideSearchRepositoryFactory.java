/*
 * Builds the SearchRepository binding by handing a PublicationsOnlineSearchRepository and a
 * FeaturedContentRepository to PublicationsSearchModule.provideSearchRepository. On each call, get
 * resolves both Providers, online search first and then featured content, and forwards them to the
 * static provideSearchRepository, which calls the module and refuses a null result. create only
 * wraps the three collaborators in a new factory, so no dependency is built until get runs.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.publications.repository.PublicationsOnlineSearchRepository;
import com.evsanor.pressreader.android.publications.repository.SearchRepository;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationsSearchModule_ProvideSearchRepositoryFactory implements Factory<SearchRepository> {
  private final PublicationsSearchModule module;

  private final Provider<PublicationsOnlineSearchRepository> publicationsOnlineSearchRepositoryProvider;

  private final Provider<FeaturedContentRepository> featuredContentRepositoryProvider;

  public PublicationsSearchModule_ProvideSearchRepositoryFactory(PublicationsSearchModule module,
      Provider<PublicationsOnlineSearchRepository> publicationsOnlineSearchRepositoryProvider,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider) {
    this.module = module;
    this.publicationsOnlineSearchRepositoryProvider = publicationsOnlineSearchRepositoryProvider;
    this.featuredContentRepositoryProvider = featuredContentRepositoryProvider;
  }

  @Override
  public SearchRepository get() {
    // Both providers are asked again on every get, so whether repeated calls share the same
    // dependencies depends on how those providers are scoped, not on this factory.
    return provideSearchRepository(module, publicationsOnlineSearchRepositoryProvider.get(), featuredContentRepositoryProvider.get());
  }

  public static PublicationsSearchModule_ProvideSearchRepositoryFactory create(
      PublicationsSearchModule module,
      Provider<PublicationsOnlineSearchRepository> publicationsOnlineSearchRepositoryProvider,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider) {
    return new PublicationsSearchModule_ProvideSearchRepositoryFactory(module, publicationsOnlineSearchRepositoryProvider, featuredContentRepositoryProvider);
  }

  public static SearchRepository provideSearchRepository(PublicationsSearchModule instance,
      PublicationsOnlineSearchRepository publicationsOnlineSearchRepository,
      FeaturedContentRepository featuredContentRepository) {
    // A null from the module method is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchRepository(publicationsOnlineSearchRepository, featuredContentRepository));
  }
}
