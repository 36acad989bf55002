/*
 * Supplies ReachabilityService for dependency injection: get() asks the AppConfiguration provider
 * for a value on every call and hands it to newInstance, so each get() builds a new service, while
 * create wraps a provider in a factory.
 */
package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReachabilityService_Factory implements Factory<ReachabilityService> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  public ReachabilityService_Factory(Provider<AppConfiguration> appConfigurationProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public ReachabilityService get() {
    return newInstance(appConfigurationProvider.get());
  }

  public static ReachabilityService_Factory create(
      Provider<AppConfiguration> appConfigurationProvider) {
    return new ReachabilityService_Factory(appConfigurationProvider);
  }

  /**
   * Builds the service straight from an AppConfiguration, without going through a provider.
   */
  public static ReachabilityService newInstance(AppConfiguration appConfiguration) {
    return new ReachabilityService(appConfiguration);
  }
}
