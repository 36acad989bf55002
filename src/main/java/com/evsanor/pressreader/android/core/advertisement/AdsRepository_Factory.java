/*
 * Builds AdsRepository instances from three providers: context, app configuration and service
 * manager. get() pulls a value from each provider on every call and passes them to newInstance, so
 * each call yields a new repository. create() only wraps the providers and fetches nothing until
 * get() runs.
 */
package com.evsanor.pressreader.android.core.advertisement;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsRepository_Factory implements Factory<AdsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfiguration> appConfigProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public AdsRepository_Factory(Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public AdsRepository get() {
    // Provider values are fetched in argument order at each call and are not cached in the
    // factory.
    return newInstance(contextProvider.get(), appConfigProvider.get(), serviceManagerProvider.get());
  }

  public static AdsRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new AdsRepository_Factory(contextProvider, appConfigProvider, serviceManagerProvider);
  }

  public static AdsRepository newInstance(Context context, AppConfiguration appConfig,
      ServiceManager serviceManager) {
    return new AdsRepository(context, appConfig, serviceManager);
  }
}
