/*
 * Assigns a service manager to an existing comments-thread dialog view model. injectMembers reads
 * the provider once per call and delegates to the static injectServiceManager. The view model's
 * factory calls that same static method right after newInstance, so both paths perform the same
 * field assignment.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments.ui;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsThreadDialogViewModel_MembersInjector implements MembersInjector<CommentsThreadDialogViewModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public CommentsThreadDialogViewModel_MembersInjector(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  public static MembersInjector<CommentsThreadDialogViewModel> create(
      Provider<ServiceManager> serviceManagerProvider) {
    return new CommentsThreadDialogViewModel_MembersInjector(serviceManagerProvider);
  }

  @Override
  public void injectMembers(CommentsThreadDialogViewModel instance) {
    injectServiceManager(instance, serviceManagerProvider.get());
  }

  public static void injectServiceManager(CommentsThreadDialogViewModel instance,
      ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }
}
