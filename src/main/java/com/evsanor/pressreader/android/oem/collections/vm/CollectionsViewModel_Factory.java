/*
 * Creates CollectionsViewModel instances from two dependencies: get fetches a ResourcesManager and
 * an AppConfiguration from their providers, in that order, and passes them to the static
 * newInstance, which calls the constructor. Each get call yields a new view model, while whether
 * the two dependencies are shared is decided by whatever the providers return.
 */
package com.evsanor.pressreader.android.oem.collections.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionsViewModel_Factory implements Factory<CollectionsViewModel> {
  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public CollectionsViewModel_Factory(Provider<ResourcesManager> resourcesManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public CollectionsViewModel get() {
    return newInstance(resourcesManagerProvider.get(), appConfigurationProvider.get());
  }

  public static CollectionsViewModel_Factory create(
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new CollectionsViewModel_Factory(resourcesManagerProvider, appConfigurationProvider);
  }

  /**
   * Argument order matches the constructor: resources manager first, configuration second.
   */
  public static CollectionsViewModel newInstance(ResourcesManager resourcesManager,
      AppConfiguration appConfiguration) {
    return new CollectionsViewModel(resourcesManager, appConfiguration);
  }
}
