/*
 * Builds CoBrandingConfigurationRemoteDataSource for dependency injection from two providers, one
 * for the co-branding service interface and one for the online-services access token provider.
 * Each get call asks both providers for a value and forwards them in constructor order through
 * newInstance. Creating a factory stores only the providers, so no dependency is resolved until
 * the first get call.
 */
package com.evsanor.pressreader.android.core.cobranding.data.datasource;

import com.evsanor.pressreader.android.core.cobranding.data.api.CoBrandingConfigurationServices;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoBrandingConfigurationRemoteDataSource_Factory implements Factory<CoBrandingConfigurationRemoteDataSource> {
  /**
   * Held as a provider so that resolving the service interface is deferred to each get call.
   */
  private final Provider<CoBrandingConfigurationServices> coBrandingConfigurationServicesProvider;

  private final Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider;

  public CoBrandingConfigurationRemoteDataSource_Factory(
      Provider<CoBrandingConfigurationServices> coBrandingConfigurationServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider) {
    this.coBrandingConfigurationServicesProvider = coBrandingConfigurationServicesProvider;
    this.onlineServicesAccessTokenProvider = onlineServicesAccessTokenProvider;
  }

  @Override
  public CoBrandingConfigurationRemoteDataSource get() {
    // Both providers are asked again on every call, so the factory itself caches nothing between
    // data source instances.
    return newInstance(coBrandingConfigurationServicesProvider.get(), onlineServicesAccessTokenProvider.get());
  }

  public static CoBrandingConfigurationRemoteDataSource_Factory create(
      Provider<CoBrandingConfigurationServices> coBrandingConfigurationServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider) {
    return new CoBrandingConfigurationRemoteDataSource_Factory(coBrandingConfigurationServicesProvider, onlineServicesAccessTokenProvider);
  }

  /**
   * Lets a caller that already has the service interface and token provider build the data source
   * directly, bypassing the stored providers.
   */
  public static CoBrandingConfigurationRemoteDataSource newInstance(
      CoBrandingConfigurationServices coBrandingConfigurationServices,
      OnlineServicesAccessTokenProvider onlineServicesAccessTokenProvider) {
    return new CoBrandingConfigurationRemoteDataSource(coBrandingConfigurationServices, onlineServicesAccessTokenProvider);
  }
}
