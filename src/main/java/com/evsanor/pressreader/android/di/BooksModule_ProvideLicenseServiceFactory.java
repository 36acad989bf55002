/*
 * Produces the LicenseRemoteDataSource that the repository factory in this package takes as its
 * license input, built from a ServiceManager and a GeneralInfo. get() resolves both providers and
 * delegates to the static provideLicenseService, which calls BooksModule.provideLicenseService.
 * Despite the method name, the result type is LicenseRemoteDataSource.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.repository.datasource.LicenseRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideLicenseServiceFactory implements Factory<LicenseRemoteDataSource> {
  private final BooksModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  public BooksModule_ProvideLicenseServiceFactory(BooksModule module,
      Provider<ServiceManager> serviceManagerProvider, Provider<GeneralInfo> generalInfoProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.generalInfoProvider = generalInfoProvider;
  }

  @Override
  public LicenseRemoteDataSource get() {
    // ServiceManager is resolved before GeneralInfo, and both are fetched anew on each call.
    return provideLicenseService(module, serviceManagerProvider.get(), generalInfoProvider.get());
  }

  public static BooksModule_ProvideLicenseServiceFactory create(BooksModule module,
      Provider<ServiceManager> serviceManagerProvider, Provider<GeneralInfo> generalInfoProvider) {
    return new BooksModule_ProvideLicenseServiceFactory(module, serviceManagerProvider, generalInfoProvider);
  }

  public static LicenseRemoteDataSource provideLicenseService(BooksModule instance,
      ServiceManager serviceManager, GeneralInfo generalInfo) {
    // get() goes through this static method, and direct callers with ready instances can use it
    // too. A null module result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLicenseService(serviceManager, generalInfo));
  }
}
