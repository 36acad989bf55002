/*
 * Sets the collections data service on a CollectionsPresenter that already exists. injectMembers
 * asks the held provider for a service on each call and hands it to the static
 * injectMCollectionsService, which writes the presenter's field directly, so that field has to
 * stay reachable from this package.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.presenter;

import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for CollectionsPresenter: fills the collections data service after the
 * presenter is constructed.
 */
public final class CollectionsPresenter_MembersInjector implements MembersInjector<CollectionsPresenter> {
  private final Provider<CollectionsDataService> mCollectionsServiceProvider;

  public CollectionsPresenter_MembersInjector(
      Provider<CollectionsDataService> mCollectionsServiceProvider) {
    this.mCollectionsServiceProvider = mCollectionsServiceProvider;
  }

  public static MembersInjector<CollectionsPresenter> create(
      Provider<CollectionsDataService> mCollectionsServiceProvider) {
    return new CollectionsPresenter_MembersInjector(mCollectionsServiceProvider);
  }

  @Override
  public void injectMembers(CollectionsPresenter instance) {
    // Calls get() on every injection, so whether presenters share one service depends on the
    // provider.
    injectMCollectionsService(instance, mCollectionsServiceProvider.get());
  }

  public static void injectMCollectionsService(CollectionsPresenter instance,
      CollectionsDataService mCollectionsService) {
    // Overwrites any earlier value, and a null service is stored as given.
    instance.mCollectionsService = mCollectionsService;
  }
}
