/*
 * Dagger factory that builds ClientConfigRepository objects. get() asks each stored provider for a
 * Context and a ServiceManager at call time and hands them to newInstance, which calls the
 * repository constructor. create() only wraps the two providers, so nothing is resolved until
 * get() runs.
 */
package com.evsanor.pressreader.android.core.repository;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientConfigRepository_Factory implements Factory<ClientConfigRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public ClientConfigRepository_Factory(Provider<Context> contextProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public ClientConfigRepository get() {
    // Providers are queried on every call, so each get() returns a new repository.
    return newInstance(contextProvider.get(), serviceManagerProvider.get());
  }

  public static ClientConfigRepository_Factory create(Provider<Context> contextProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new ClientConfigRepository_Factory(contextProvider, serviceManagerProvider);
  }

  public static ClientConfigRepository newInstance(Context appContext,
      ServiceManager serviceManager) {
    return new ClientConfigRepository(appContext, serviceManager);
  }
}
