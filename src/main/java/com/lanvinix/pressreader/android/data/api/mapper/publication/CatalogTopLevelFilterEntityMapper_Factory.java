/*
 * Supplies CatalogTopLevelFilterEntityMapper instances built around a ResourcesManager taken from
 * a Provider. The factory keeps no mapper of its own: every get asks the provider and constructs a
 * new one.
 */
package com.lanvinix.pressreader.android.data.api.mapper.publication;

import com.evsanor.pressreader.android.core.ResourcesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogTopLevelFilterEntityMapper_Factory implements Factory<CatalogTopLevelFilterEntityMapper> {
  private final Provider<ResourcesManager> resourcesManagerProvider;

  public CatalogTopLevelFilterEntityMapper_Factory(Provider<ResourcesManager> resourcesManagerProvider) {
    this.resourcesManagerProvider = resourcesManagerProvider;
  }

  @Override
  public CatalogTopLevelFilterEntityMapper get() {
    return newInstance(resourcesManagerProvider.get());
  }

  public static CatalogTopLevelFilterEntityMapper_Factory create(Provider<ResourcesManager> resourcesManagerProvider) {
    return new CatalogTopLevelFilterEntityMapper_Factory(resourcesManagerProvider);
  }

  /**
   * Performs the same construction for a ResourcesManager the caller already holds.
   */
  public static CatalogTopLevelFilterEntityMapper newInstance(ResourcesManager resourcesManager) {
    return new CatalogTopLevelFilterEntityMapper(resourcesManager);
  }
}
