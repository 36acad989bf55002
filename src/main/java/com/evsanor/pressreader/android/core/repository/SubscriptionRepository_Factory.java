/*
 * Dagger factory that builds SubscriptionRepository objects. get() pulls a Context and a
 * ServiceManager from the stored providers each time it is called and passes them to newInstance,
 * which calls the constructor. create() only captures the providers.
 */
package com.evsanor.pressreader.android.core.repository;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionRepository_Factory implements Factory<SubscriptionRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public SubscriptionRepository_Factory(Provider<Context> contextProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public SubscriptionRepository get() {
    // No caching happens here; every call constructs a new repository.
    return newInstance(contextProvider.get(), serviceManagerProvider.get());
  }

  public static SubscriptionRepository_Factory create(Provider<Context> contextProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new SubscriptionRepository_Factory(contextProvider, serviceManagerProvider);
  }

  public static SubscriptionRepository newInstance(Context appContext,
      ServiceManager serviceManager) {
    return new SubscriptionRepository(appContext, serviceManager);
  }
}
