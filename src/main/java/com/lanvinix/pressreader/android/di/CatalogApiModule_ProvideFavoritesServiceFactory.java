/*
 * Supplies the FavoritesService binding: get() resolves the Retrofit provider wrapper, then runs
 * the module method through a non-null check.
 */
package com.lanvinix.pressreader.android.di;

import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.lanvinix.pressreader.android.data.api.FavoritesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideFavoritesService, which builds the Retrofit service from the provider's online services Retrofit.
 */
public final class CatalogApiModule_ProvideFavoritesServiceFactory implements Factory<FavoritesService> {
  private final CatalogApiModule module;

  /**
   * Resolved on every get(), so each call passes the provider's current
   * OnlineServicesRetrofitProvider to the module.
   */
  private final Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider;

  public CatalogApiModule_ProvideFavoritesServiceFactory(CatalogApiModule module,
      Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider) {
    this.module = module;
    this.retrofitProviderProvider = retrofitProviderProvider;
  }

  @Override
  public FavoritesService get() {
    // This factory caches nothing, so whether each call returns a new service depends only on the
    // module method.
    return provideFavoritesService(module, retrofitProviderProvider.get());
  }

  public static CatalogApiModule_ProvideFavoritesServiceFactory create(CatalogApiModule module,
      Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider) {
    return new CatalogApiModule_ProvideFavoritesServiceFactory(module, retrofitProviderProvider);
  }

  public static FavoritesService provideFavoritesService(CatalogApiModule instance, OnlineServicesRetrofitProvider retrofitProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null service fails at injection instead of at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideFavoritesService(retrofitProvider));
  }
}
