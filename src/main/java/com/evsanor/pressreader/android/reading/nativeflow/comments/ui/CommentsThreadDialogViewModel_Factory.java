/*
 * Builds comments-thread dialog view models in two steps. get first creates the object with its
 * no-argument constructor, then fills its serviceManager field through the view model's member
 * injector. Each get call makes a new view model and asks the provider again, so the service
 * manager is set only after construction.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments.ui;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentsThreadDialogViewModel_Factory implements Factory<CommentsThreadDialogViewModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public CommentsThreadDialogViewModel_Factory(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public CommentsThreadDialogViewModel get() {
    CommentsThreadDialogViewModel instance = newInstance();
    CommentsThreadDialogViewModel_MembersInjector.injectServiceManager(instance, serviceManagerProvider.get());
    return instance;
  }

  public static CommentsThreadDialogViewModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider) {
    return new CommentsThreadDialogViewModel_Factory(serviceManagerProvider);
  }

  public static CommentsThreadDialogViewModel newInstance() {
    return new CommentsThreadDialogViewModel();
  }
}
