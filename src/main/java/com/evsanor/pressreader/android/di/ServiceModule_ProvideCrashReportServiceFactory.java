/*
 * Supplies a CrashReportService to a Dagger graph. It takes a FabricCrashReportService from its
 * provider and passes it through ServiceModule, which decides what to return for the interface
 * type.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;
import com.evsanor.pressreader.android.core.crashreporting.FabricCrashReportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideCrashReportServiceFactory implements Factory<CrashReportService> {
  private final ServiceModule module;

  private final Provider<FabricCrashReportService> serviceProvider;

  public ServiceModule_ProvideCrashReportServiceFactory(ServiceModule module,
      Provider<FabricCrashReportService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CrashReportService get() {
    // The service provider is resolved on each get(), not once at construction, so scoping is left
    // to that provider.
    return provideCrashReportService(module, serviceProvider.get());
  }

  public static ServiceModule_ProvideCrashReportServiceFactory create(ServiceModule module,
      Provider<FabricCrashReportService> serviceProvider) {
    return new ServiceModule_ProvideCrashReportServiceFactory(module, serviceProvider);
  }

  public static CrashReportService provideCrashReportService(ServiceModule module,
      FabricCrashReportService service) {
    // Throws NullPointerException if the module method yields null.
    return Preconditions.checkNotNullFromProvides(module.provideCrashReportService(service));
  }
}
