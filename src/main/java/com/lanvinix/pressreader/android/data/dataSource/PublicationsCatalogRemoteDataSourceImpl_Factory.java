/*
 * Builds PublicationsCatalogRemoteDataSourceImpl objects from a Provider of
 * PublicationsCatalogService and a Provider of OnlineServicesAccessTokenProvider. Both are stored
 * in final fields when the factory is created and read only in get, so no service or token source
 * is obtained until an instance is requested.
 */
package com.lanvinix.pressreader.android.data.dataSource;

import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.lanvinix.pressreader.android.data.api.PublicationsCatalogService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsCatalogRemoteDataSourceImpl_Factory implements Factory<PublicationsCatalogRemoteDataSourceImpl> {
  private final Provider<PublicationsCatalogService> publicationsCatalogServicesProvider;

  private final Provider<OnlineServicesAccessTokenProvider> accessTokenProviderProvider;

  public PublicationsCatalogRemoteDataSourceImpl_Factory(Provider<PublicationsCatalogService> publicationsCatalogServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> accessTokenProviderProvider) {
    this.publicationsCatalogServicesProvider = publicationsCatalogServicesProvider;
    this.accessTokenProviderProvider = accessTokenProviderProvider;
  }

  @Override
  public PublicationsCatalogRemoteDataSourceImpl get() {
    // Each call asks both providers again, service first, and returns a new data source; whether
    // the service or token source is shared depends on how the providers are bound.
    return newInstance(publicationsCatalogServicesProvider.get(), accessTokenProviderProvider.get());
  }

  public static PublicationsCatalogRemoteDataSourceImpl_Factory create(Provider<PublicationsCatalogService> publicationsCatalogServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> accessTokenProviderProvider) {
    return new PublicationsCatalogRemoteDataSourceImpl_Factory(publicationsCatalogServicesProvider, accessTokenProviderProvider);
  }

  /**
   * Builds directly from dependencies that are already resolved, in the same order in which get
   * passes them.
   */
  public static PublicationsCatalogRemoteDataSourceImpl newInstance(PublicationsCatalogService publicationsCatalogServices, OnlineServicesAccessTokenProvider accessTokenProvider) {
    return new PublicationsCatalogRemoteDataSourceImpl(publicationsCatalogServices, accessTokenProvider);
  }
}
