/*
 * Builds ChannelsViewModel instances: get pulls a ResourcesManager from the stored provider and
 * hands it to the static newInstance, which calls the constructor.
 */
package com.evsanor.pressreader.android.oem.channels.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelsViewModel_Factory implements Factory<ChannelsViewModel> {
  private final Provider<ResourcesManager> resourceManagerProvider;

  public ChannelsViewModel_Factory(Provider<ResourcesManager> resourceManagerProvider) {
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public ChannelsViewModel get() {
    // Each call constructs a new view model, and the provider is queried again every time.
    return newInstance(resourceManagerProvider.get());
  }

  public static ChannelsViewModel_Factory create(Provider<ResourcesManager> resourceManagerProvider) {
    return new ChannelsViewModel_Factory(resourceManagerProvider);
  }

  /**
   * Lets callers build the view model without a Provider when the ResourcesManager is already
   * available.
   */
  public static ChannelsViewModel newInstance(ResourcesManager resourceManager) {
    return new ChannelsViewModel(resourceManager);
  }
}
