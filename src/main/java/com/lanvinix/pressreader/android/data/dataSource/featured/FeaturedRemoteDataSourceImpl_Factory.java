/*
 * Builds FeaturedRemoteDataSourceImpl objects from a Provider of FeaturedService and a Provider of
 * OnlineServicesAccessTokenProvider, held in final fields from construction. get resolves both and
 * passes them to the constructor, service first.
 */
package com.lanvinix.pressreader.android.data.dataSource.featured;

import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.lanvinix.pressreader.android.data.api.FeaturedService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturedRemoteDataSourceImpl_Factory implements Factory<FeaturedRemoteDataSourceImpl> {
  private final Provider<FeaturedService> featuredServiceProvider;

  private final Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProviderProvider;

  public FeaturedRemoteDataSourceImpl_Factory(Provider<FeaturedService> featuredServiceProvider,
      Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProviderProvider) {
    this.featuredServiceProvider = featuredServiceProvider;
    this.onlineServicesAccessTokenProviderProvider = onlineServicesAccessTokenProviderProvider;
  }

  @Override
  public FeaturedRemoteDataSourceImpl get() {
    // Nothing is memoised in the factory: each call queries the two providers again and builds a
    // new data source, so the service is shared only when its provider returns the same object.
    return newInstance(featuredServiceProvider.get(), onlineServicesAccessTokenProviderProvider.get());
  }

  /**
   * create is equivalent to the constructor and resolves neither provider.
   */
  public static FeaturedRemoteDataSourceImpl_Factory create(Provider<FeaturedService> featuredServiceProvider,
      Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProviderProvider) {
    return new FeaturedRemoteDataSourceImpl_Factory(featuredServiceProvider, onlineServicesAccessTokenProviderProvider);
  }

  public static FeaturedRemoteDataSourceImpl newInstance(FeaturedService featuredService, OnlineServicesAccessTokenProvider onlineServicesAccessTokenProvider) {
    return new FeaturedRemoteDataSourceImpl(featuredService, onlineServicesAccessTokenProvider);
  }
}
