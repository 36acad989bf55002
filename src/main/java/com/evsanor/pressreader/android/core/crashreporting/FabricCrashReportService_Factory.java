/*
 * Builds a new FabricCrashReportService on each get() call, using the AppConfiguration the
 * provider gives at that moment. The static create and newInstance helpers let callers build the
 * factory, or the service itself, without a Provider instance.
 */
package com.evsanor.pressreader.android.core.crashreporting;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FabricCrashReportService_Factory implements Factory<FabricCrashReportService> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  public FabricCrashReportService_Factory(Provider<AppConfiguration> appConfigurationProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public FabricCrashReportService get() {
    // The provider is read on every call, so each service gets whatever configuration the provider
    // currently supplies.
    return newInstance(appConfigurationProvider.get());
  }

  public static FabricCrashReportService_Factory create(
      Provider<AppConfiguration> appConfigurationProvider) {
    return new FabricCrashReportService_Factory(appConfigurationProvider);
  }

  public static FabricCrashReportService newInstance(AppConfiguration appConfiguration) {
    return new FabricCrashReportService(appConfiguration);
  }
}
