/*
 * Supplies PublicationsSearchRepository instances for the publication-issues binding by asking
 * PublicationsSearchModule to build one from a FeaturedContentRepository. The get method pulls a
 * FeaturedContentRepository from its Provider on every call and passes it, with the module, to the
 * static provide method, which calls the module and rejects a null result. Callers can hold a
 * reusable factory made by create, or build a repository directly through the static provide
 * method without any factory.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationsSearchModule_ProvidePublicationsSearchRepositoryForPublicationIssuesFactory implements Factory<PublicationsSearchRepository> {
  // Module whose providePublicationsSearchRepositoryForPublicationIssues method does the actual
  // construction; this class holds no other state.
  private final PublicationsSearchModule module;

  private final Provider<FeaturedContentRepository> featuredContentRepositoryProvider;

  public PublicationsSearchModule_ProvidePublicationsSearchRepositoryForPublicationIssuesFactory(
      PublicationsSearchModule module,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider) {
    this.module = module;
    this.featuredContentRepositoryProvider = featuredContentRepositoryProvider;
  }

  @Override
  public PublicationsSearchRepository get() {
    return providePublicationsSearchRepositoryForPublicationIssues(module, featuredContentRepositoryProvider.get());
  }

  public static PublicationsSearchModule_ProvidePublicationsSearchRepositoryForPublicationIssuesFactory create(
      PublicationsSearchModule module,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider) {
    return new PublicationsSearchModule_ProvidePublicationsSearchRepositoryForPublicationIssuesFactory(module, featuredContentRepositoryProvider);
  }

  public static PublicationsSearchRepository providePublicationsSearchRepositoryForPublicationIssues(
      PublicationsSearchModule instance, FeaturedContentRepository featuredContentRepository) {
    // A null returned by the module method becomes a NullPointerException here instead of reaching
    // whoever asked for the repository.
    return Preconditions.checkNotNullFromProvides(instance.providePublicationsSearchRepositoryForPublicationIssues(featuredContentRepository));
  }
}
