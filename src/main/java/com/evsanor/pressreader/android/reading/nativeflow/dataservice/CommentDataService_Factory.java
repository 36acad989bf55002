/*
 * Builds comment data services by passing a service manager to their constructor. The provider is
 * read on every get, so each call yields a new service holding whatever manager the provider
 * returns at that moment. newInstance lets callers that already hold a manager bypass the
 * provider.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dataservice;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentDataService_Factory implements Factory<CommentDataService> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public CommentDataService_Factory(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public CommentDataService get() {
    return newInstance(serviceManagerProvider.get());
  }

  public static CommentDataService_Factory create(Provider<ServiceManager> serviceManagerProvider) {
    return new CommentDataService_Factory(serviceManagerProvider);
  }

  public static CommentDataService newInstance(ServiceManager serviceManager) {
    return new CommentDataService(serviceManager);
  }
}
