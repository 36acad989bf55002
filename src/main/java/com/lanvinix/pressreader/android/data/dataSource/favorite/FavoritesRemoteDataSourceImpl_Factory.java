/*
 * Builds FavoritesRemoteDataSourceImpl objects from a Provider of FavoritesService and a Provider
 * of OnlineServicesAccessTokenProvider. The providers are held but not resolved until get, which
 * hands the service and then the token source to the data source constructor.
 */
package com.lanvinix.pressreader.android.data.dataSource.favorite;

import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.lanvinix.pressreader.android.data.api.FavoritesService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesRemoteDataSourceImpl_Factory implements Factory<FavoritesRemoteDataSourceImpl> {
  private final Provider<FavoritesService> favoritesServicesProvider;

  private final Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProviderProvider;

  public FavoritesRemoteDataSourceImpl_Factory(Provider<FavoritesService> favoritesServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProviderProvider) {
    this.favoritesServicesProvider = favoritesServicesProvider;
    this.onlineServicesAccessTokenProviderProvider = onlineServicesAccessTokenProviderProvider;
  }

  @Override
  public FavoritesRemoteDataSourceImpl get() {
    // Both providers are queried on every call, the FavoritesService one first, and each call
    // produces a new data source.
    return newInstance(favoritesServicesProvider.get(), onlineServicesAccessTokenProviderProvider.get());
  }

  public static FavoritesRemoteDataSourceImpl_Factory create(Provider<FavoritesService> favoritesServicesProvider,
      Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProviderProvider) {
    return new FavoritesRemoteDataSourceImpl_Factory(favoritesServicesProvider, onlineServicesAccessTokenProviderProvider);
  }

  /**
   * Lets a caller that already holds both dependencies skip the providers; the parameter order
   * mirrors get.
   */
  public static FavoritesRemoteDataSourceImpl newInstance(FavoritesService favoritesServices, OnlineServicesAccessTokenProvider onlineServicesAccessTokenProvider) {
    return new FavoritesRemoteDataSourceImpl(favoritesServices, onlineServicesAccessTokenProvider);
  }
}
