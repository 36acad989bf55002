/*
 * Supplies the FeaturedService binding by resolving the OnlineServicesRetrofitProvider and passing
 * it to the held module, whose result must not be null.
 */
package com.lanvinix.pressreader.android.di;

import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.lanvinix.pressreader.android.data.api.FeaturedService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideFeaturedService, which builds the Retrofit service from the provider's online services Retrofit.
 */
public final class CatalogApiModule_ProvideFeaturedServiceFactory implements Factory<FeaturedService> {
  private final CatalogApiModule module;

  /**
   * Kept as a provider and read inside get(), so the Retrofit wrapper is looked up at the moment a
   * service is requested.
   */
  private final Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider;

  public CatalogApiModule_ProvideFeaturedServiceFactory(CatalogApiModule module,
      Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider) {
    this.module = module;
    this.retrofitProviderProvider = retrofitProviderProvider;
  }

  @Override
  public FeaturedService get() {
    // No caching happens here; repeated calls invoke the module method again each time.
    return provideFeaturedService(module, retrofitProviderProvider.get());
  }

  public static CatalogApiModule_ProvideFeaturedServiceFactory create(CatalogApiModule module,
      Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider) {
    return new CatalogApiModule_ProvideFeaturedServiceFactory(module, retrofitProviderProvider);
  }

  public static FeaturedService provideFeaturedService(CatalogApiModule instance, OnlineServicesRetrofitProvider retrofitProvider) {
    // A null result from the module triggers a NullPointerException from checkNotNullFromProvides,
    // so a missing service is reported at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideFeaturedService(retrofitProvider));
  }
}
