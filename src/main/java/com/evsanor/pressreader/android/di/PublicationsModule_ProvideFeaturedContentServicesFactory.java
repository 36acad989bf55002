/*
 * Produces the FeaturedContentServices API object by resolving an OnlineServicesRetrofitProvider
 * and passing it to PublicationsModule.provideFeaturedContentServices on every get() call.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.evsanor.pressreader.android.v3.featured.data.api.FeaturedContentServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsModule_ProvideFeaturedContentServicesFactory implements Factory<FeaturedContentServices> {
  private final PublicationsModule module;

  /**
   * Its value is an OnlineServicesRetrofitProvider; turning that into the services object is left
   * to the module.
   */
  private final Provider<OnlineServicesRetrofitProvider> providerProvider;

  public PublicationsModule_ProvideFeaturedContentServicesFactory(PublicationsModule module,
      Provider<OnlineServicesRetrofitProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public FeaturedContentServices get() {
    // Only the outer Provider is resolved here; nothing is cached, so each call reaches the module
    // again.
    return provideFeaturedContentServices(module, providerProvider.get());
  }

  public static PublicationsModule_ProvideFeaturedContentServicesFactory create(
      PublicationsModule module, Provider<OnlineServicesRetrofitProvider> providerProvider) {
    return new PublicationsModule_ProvideFeaturedContentServicesFactory(module, providerProvider);
  }

  public static FeaturedContentServices provideFeaturedContentServices(PublicationsModule instance,
      OnlineServicesRetrofitProvider onlineServicesRetrofitProvider) {
    // A null services object from the module becomes a NullPointerException here rather than at
    // its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideFeaturedContentServices(onlineServicesRetrofitProvider));
  }
}
