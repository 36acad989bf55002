/*
 * Builds a PublicationsSearchRepository on top of a FeaturedContentRepository, which is resolved
 * from its provider on each get() and passed to
 * PublicationsSearchModule.providePublicationsSearchRepository.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsSearchModule_ProvidePublicationsSearchRepositoryFactory implements Factory<PublicationsSearchRepository> {
  private final PublicationsSearchModule module;

  /**
   * Its value is the same FeaturedContentRepository type that PublicationsModule's featured
   * content factory produces.
   */
  private final Provider<FeaturedContentRepository> featuredContentRepositoryProvider;

  public PublicationsSearchModule_ProvidePublicationsSearchRepositoryFactory(
      PublicationsSearchModule module,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider) {
    this.module = module;
    this.featuredContentRepositoryProvider = featuredContentRepositoryProvider;
  }

  @Override
  public PublicationsSearchRepository get() {
    // The featured content repository is resolved before the module method runs, so a failure
    // while building it stops the search repository from being created.
    return providePublicationsSearchRepository(module, featuredContentRepositoryProvider.get());
  }

  public static PublicationsSearchModule_ProvidePublicationsSearchRepositoryFactory create(
      PublicationsSearchModule module,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider) {
    return new PublicationsSearchModule_ProvidePublicationsSearchRepositoryFactory(module, featuredContentRepositoryProvider);
  }

  /**
   * Lets a caller with a FeaturedContentRepository already in hand build the search repository
   * directly; get() takes the same path.
   */
  public static PublicationsSearchRepository providePublicationsSearchRepository(
      PublicationsSearchModule instance, FeaturedContentRepository featuredContentRepository) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePublicationsSearchRepository(featuredContentRepository));
  }
}
