/*
 * Builds AutoDeliveryViewModel instances: get() asks the held Provider for a ResourcesManager on
 * every call and passes it to newInstance, so each call yields a new view model rather than a
 * cached one.
 */
package com.evsanor.pressreader.android.core.autodelivery.viewmodel;

import com.evsanor.pressreader.android.core.ResourcesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoDeliveryViewModel_Factory implements Factory<AutoDeliveryViewModel> {
  private final Provider<ResourcesManager> resourcesManagerProvider;

  public AutoDeliveryViewModel_Factory(Provider<ResourcesManager> resourcesManagerProvider) {
    this.resourcesManagerProvider = resourcesManagerProvider;
  }

  @Override
  public AutoDeliveryViewModel get() {
    return newInstance(resourcesManagerProvider.get());
  }

  public static AutoDeliveryViewModel_Factory create(
      Provider<ResourcesManager> resourcesManagerProvider) {
    return new AutoDeliveryViewModel_Factory(resourcesManagerProvider);
  }

  /**
   * Lets callers build the view model from a ResourcesManager they already hold, without going
   * through a Provider.
   */
  public static AutoDeliveryViewModel newInstance(ResourcesManager resourcesManager) {
    return new AutoDeliveryViewModel(resourcesManager);
  }
}
