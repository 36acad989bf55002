/*
 * Dagger factory that builds a ServiceManager from five providers: context, database helper,
 * general info, app configuration and subscriptions cache. create wraps the providers. get pulls
 * one value from each provider and passes them to newInstance, which calls the ServiceManager
 * constructor. Callers that already hold the dependencies can call newInstance directly.
 */
package com.evsanor.pressreader.android.core;

import android.content.Context;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceManager_Factory implements Factory<ServiceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseHelper> dbProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<SubscriptionsCacheDataSource> subscriptionsCacheDataSourceProvider;

  /**
   * The providers are only stored here; nothing is resolved until get is called.
   */
  public ServiceManager_Factory(Provider<Context> contextProvider,
      Provider<DatabaseHelper> dbProvider, Provider<GeneralInfo> generalInfoProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<SubscriptionsCacheDataSource> subscriptionsCacheDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.generalInfoProvider = generalInfoProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.subscriptionsCacheDataSourceProvider = subscriptionsCacheDataSourceProvider;
  }

  @Override
  public ServiceManager get() {
    // Each call asks every provider again and builds a new ServiceManager, so whether instances
    // are shared depends on the providers, not on this factory. The arguments must stay in the
    // constructor's parameter order.
    return newInstance(contextProvider.get(), dbProvider.get(), generalInfoProvider.get(), appConfigurationProvider.get(), subscriptionsCacheDataSourceProvider.get());
  }

  public static ServiceManager_Factory create(Provider<Context> contextProvider,
      Provider<DatabaseHelper> dbProvider, Provider<GeneralInfo> generalInfoProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<SubscriptionsCacheDataSource> subscriptionsCacheDataSourceProvider) {
    return new ServiceManager_Factory(contextProvider, dbProvider, generalInfoProvider, appConfigurationProvider, subscriptionsCacheDataSourceProvider);
  }

  public static ServiceManager newInstance(Context c, DatabaseHelper db, GeneralInfo generalInfo,
      AppConfiguration appConfiguration,
      SubscriptionsCacheDataSource subscriptionsCacheDataSource) {
    // Does not use the providers at all.
    return new ServiceManager(c, db, generalInfo, appConfiguration, subscriptionsCacheDataSource);
  }
}
