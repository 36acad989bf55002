/*
 * Builds OemOnboardingViewModel instances from a ResourcesManager provider and a
 * FeaturedContentRepository provider. get() fetches one value from each, resources first, and
 * forwards both to newInstance, which invokes the view model constructor.
 */
package com.evsanor.pressreader.android.oem.onboarding.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OemOnboardingViewModel_Factory implements Factory<OemOnboardingViewModel> {
  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<FeaturedContentRepository> featuredContentRepositoryProvider;

  public OemOnboardingViewModel_Factory(Provider<ResourcesManager> resourcesManagerProvider,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider) {
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.featuredContentRepositoryProvider = featuredContentRepositoryProvider;
  }

  @Override
  public OemOnboardingViewModel get() {
    // A new view model is built on every call and nothing is cached here, so a caller that needs
    // one shared instance must keep the result itself.
    return newInstance(resourcesManagerProvider.get(), featuredContentRepositoryProvider.get());
  }

  public static OemOnboardingViewModel_Factory create(
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider) {
    return new OemOnboardingViewModel_Factory(resourcesManagerProvider, featuredContentRepositoryProvider);
  }

  /**
   * Usable without any providers when both dependencies are already at hand; the argument order
   * matches the constructor's.
   */
  public static OemOnboardingViewModel newInstance(ResourcesManager resourcesManager,
      FeaturedContentRepository featuredContentRepository) {
    return new OemOnboardingViewModel(resourcesManager, featuredContentRepository);
  }
}
