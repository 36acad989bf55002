/*
 * Dagger factory for FeaturedContentRemoteDataSource, mirroring the catalog one but wired to
 * FeaturedContentServices. get() resolves the featured-content services and the access-token
 * provider, then hands both to newInstance. create and newInstance let generated code either keep
 * the providers for later or build at once.
 */
package com.evsanor.pressreader.android.v3.featured.data.dataSource;

import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.evsanor.pressreader.android.v3.featured.data.api.FeaturedContentServices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturedContentRemoteDataSource_Factory implements Factory<FeaturedContentRemoteDataSource> {
  private final Provider<FeaturedContentServices> featuredContentServicesProvider;

  /**
   * Same token provider type as the catalog factory, so both remote data sources can be fed from
   * one binding.
   */
  private final Provider<OnlineServicesAccessTokenProvider> accessTokenProvider;

  public FeaturedContentRemoteDataSource_Factory(
      Provider<FeaturedContentServices> featuredContentServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> accessTokenProvider) {
    this.featuredContentServicesProvider = featuredContentServicesProvider;
    this.accessTokenProvider = accessTokenProvider;
  }

  @Override
  public FeaturedContentRemoteDataSource get() {
    // A fresh FeaturedContentRemoteDataSource comes back on every call. The factory never caches,
    // so any singleton behaviour must come from the component's scoping.
    return newInstance(featuredContentServicesProvider.get(), accessTokenProvider.get());
  }

  public static FeaturedContentRemoteDataSource_Factory create(
      Provider<FeaturedContentServices> featuredContentServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> accessTokenProvider) {
    return new FeaturedContentRemoteDataSource_Factory(featuredContentServicesProvider, accessTokenProvider);
  }

  /**
   * Bypasses the providers entirely, which is useful when the caller already has both objects in
   * hand.
   */
  public static FeaturedContentRemoteDataSource newInstance(
      FeaturedContentServices featuredContentServices,
      OnlineServicesAccessTokenProvider accessTokenProvider) {
    return new FeaturedContentRemoteDataSource(featuredContentServices, accessTokenProvider);
  }
}
