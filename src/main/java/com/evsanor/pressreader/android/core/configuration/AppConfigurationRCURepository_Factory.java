/*
 * Dagger factory for AppConfigurationRCURepository, built from a Context and a ServiceManager. The
 * Providers given to create() or to the constructor are kept and read on each get(), and their two
 * values go to newInstance for the constructor call.
 */
package com.evsanor.pressreader.android.core.configuration;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigurationRCURepository_Factory implements Factory<AppConfigurationRCURepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public AppConfigurationRCURepository_Factory(Provider<Context> contextProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public AppConfigurationRCURepository get() {
    // Context is requested before ServiceManager because Java evaluates arguments left to right;
    // each call builds a new repository.
    return newInstance(contextProvider.get(), serviceManagerProvider.get());
  }

  public static AppConfigurationRCURepository_Factory create(Provider<Context> contextProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new AppConfigurationRCURepository_Factory(contextProvider, serviceManagerProvider);
  }

  public static AppConfigurationRCURepository newInstance(Context context,
      ServiceManager serviceManager) {
    return new AppConfigurationRCURepository(context, serviceManager);
  }
}
