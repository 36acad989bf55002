/*
 * Creates CollectionViewViewModel instances: get fetches a ResourcesManager from the stored
 * provider and passes it to the static newInstance, which runs the constructor, so every get call
 * returns a new view model.
 */
package com.evsanor.pressreader.android.oem.collection.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectionViewViewModel_Factory implements Factory<CollectionViewViewModel> {
  private final Provider<ResourcesManager> resourcesManagerProvider;

  public CollectionViewViewModel_Factory(Provider<ResourcesManager> resourcesManagerProvider) {
    this.resourcesManagerProvider = resourcesManagerProvider;
  }

  @Override
  public CollectionViewViewModel get() {
    return newInstance(resourcesManagerProvider.get());
  }

  public static CollectionViewViewModel_Factory create(
      Provider<ResourcesManager> resourcesManagerProvider) {
    return new CollectionViewViewModel_Factory(resourcesManagerProvider);
  }

  /**
   * Lets callers that already hold a ResourcesManager build the view model without going through a
   * Provider.
   */
  public static CollectionViewViewModel newInstance(ResourcesManager resourcesManager) {
    return new CollectionViewViewModel(resourcesManager);
  }
}
