/*
 * Supplies the PublicationsCatalogService binding: get() fetches an OnlineServicesRetrofitProvider
 * from its provider and has the stored module build the service, rejecting a null result.
 */
package com.lanvinix.pressreader.android.di;

import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.lanvinix.pressreader.android.data.api.PublicationsCatalogService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's providePublicationsCatalogService, which builds the Retrofit service from the provider's online services Retrofit.
 */
public final class CatalogApiModule_ProvidePublicationsCatalogServiceFactory implements Factory<PublicationsCatalogService> {
  private final CatalogApiModule module;

  /**
   * Read only inside get(); the constructor merely keeps a reference, so a failing provider
   * surfaces on the first request.
   */
  private final Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider;

  public CatalogApiModule_ProvidePublicationsCatalogServiceFactory(CatalogApiModule module,
      Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider) {
    this.module = module;
    this.retrofitProviderProvider = retrofitProviderProvider;
  }

  @Override
  public PublicationsCatalogService get() {
    // Every call repeats both the provider lookup and the module call, since this factory keeps no
    // service instance.
    return providePublicationsCatalogService(module, retrofitProviderProvider.get());
  }

  public static CatalogApiModule_ProvidePublicationsCatalogServiceFactory create(CatalogApiModule module,
      Provider<OnlineServicesRetrofitProvider> retrofitProviderProvider) {
    return new CatalogApiModule_ProvidePublicationsCatalogServiceFactory(module, retrofitProviderProvider);
  }

  public static PublicationsCatalogService providePublicationsCatalogService(CatalogApiModule instance, OnlineServicesRetrofitProvider retrofitProvider) {
    // Wrapping the module call in checkNotNullFromProvides makes a null service throw a
    // NullPointerException right here, where the cause is easiest to trace.
    return Preconditions.checkNotNullFromProvides(instance.providePublicationsCatalogService(retrofitProvider));
  }
}
