/*
 * Builds a LicenseRemoteDataSource by resolving a ServiceManager and a GeneralInfo and passing
 * them to PublicationsBooksModule.provideLicenseService, whose result has the data source type
 * even though the method name says service. Each get() resolves both providers and calls the
 * module again, keeps nothing between calls, and rejects a null result.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.repository.datasource.LicenseRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsBooksModule_ProvideLicenseServiceFactory implements Factory<LicenseRemoteDataSource> {
  private final PublicationsBooksModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  public PublicationsBooksModule_ProvideLicenseServiceFactory(PublicationsBooksModule module,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<GeneralInfo> generalInfoProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.generalInfoProvider = generalInfoProvider;
  }

  @Override
  public LicenseRemoteDataSource get() {
    // Arguments are evaluated left to right, so ServiceManager is resolved before GeneralInfo; if
    // the first provider throws, GeneralInfo is never requested.
    return provideLicenseService(module, serviceManagerProvider.get(), generalInfoProvider.get());
  }

  public static PublicationsBooksModule_ProvideLicenseServiceFactory create(
      PublicationsBooksModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<GeneralInfo> generalInfoProvider) {
    return new PublicationsBooksModule_ProvideLicenseServiceFactory(module, serviceManagerProvider, generalInfoProvider);
  }

  /**
   * Direct route for callers that already hold both dependencies. get() delegates here, so the
   * null check below applies on both routes.
   */
  public static LicenseRemoteDataSource provideLicenseService(PublicationsBooksModule instance,
      ServiceManager serviceManager, GeneralInfo generalInfo) {
    // Throws NullPointerException when the module returns null instead of passing null on to the
    // code that asked for the data source.
    return Preconditions.checkNotNullFromProvides(instance.provideLicenseService(serviceManager, generalInfo));
  }
}
