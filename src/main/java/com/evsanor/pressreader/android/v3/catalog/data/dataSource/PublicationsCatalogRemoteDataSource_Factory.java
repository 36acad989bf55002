/*
 * Dagger factory that builds a PublicationsCatalogRemoteDataSource from a catalog services
 * provider and an access-token provider. An injected graph calls get(), which resolves both
 * providers and passes the results to newInstance. Code outside the graph can call newInstance
 * directly with ready objects.
 */
package com.evsanor.pressreader.android.v3.catalog.data.dataSource;

import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.evsanor.pressreader.android.v3.catalog.data.api.PublicationsCatalogServices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsCatalogRemoteDataSource_Factory implements Factory<PublicationsCatalogRemoteDataSource> {
  /**
   * Resolved again on every get(), so the data source takes whatever instance this provider
   * returns at that moment.
   */
  private final Provider<PublicationsCatalogServices> publicationsCatalogServicesProvider;

  private final Provider<OnlineServicesAccessTokenProvider> accessTokenProvider;

  public PublicationsCatalogRemoteDataSource_Factory(
      Provider<PublicationsCatalogServices> publicationsCatalogServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> accessTokenProvider) {
    this.publicationsCatalogServicesProvider = publicationsCatalogServicesProvider;
    this.accessTokenProvider = accessTokenProvider;
  }

  @Override
  public PublicationsCatalogRemoteDataSource get() {
    // Each call builds a new data source. The providers are read in constructor-argument order.
    // Any sharing of the services or token objects depends only on how those providers are scoped.
    return newInstance(publicationsCatalogServicesProvider.get(), accessTokenProvider.get());
  }

  /**
   * Static entry point that lets the graph wrap its two providers without calling the constructor
   * itself.
   */
  public static PublicationsCatalogRemoteDataSource_Factory create(
      Provider<PublicationsCatalogServices> publicationsCatalogServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> accessTokenProvider) {
    return new PublicationsCatalogRemoteDataSource_Factory(publicationsCatalogServicesProvider, accessTokenProvider);
  }

  /**
   * Direct constructor call with no provider lookup, so callers must already hold both
   * dependencies.
   */
  public static PublicationsCatalogRemoteDataSource newInstance(
      PublicationsCatalogServices publicationsCatalogServices,
      OnlineServicesAccessTokenProvider accessTokenProvider) {
    return new PublicationsCatalogRemoteDataSource(publicationsCatalogServices, accessTokenProvider);
  }
}
