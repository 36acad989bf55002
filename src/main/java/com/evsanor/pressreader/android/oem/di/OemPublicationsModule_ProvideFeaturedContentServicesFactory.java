/*
 * Obtains FeaturedContentServices from an OemPublicationsModule, given an
 * OnlineServicesRetrofitProvider. get fetches that object from its own Provider and passes it with
 * the module to the static provideFeaturedContentServices, which calls the module method and
 * rejects a null result through Preconditions.checkNotNullFromProvides.
 */
package com.evsanor.pressreader.android.oem.di;

import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.evsanor.pressreader.android.v3.featured.data.api.FeaturedContentServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OemPublicationsModule_ProvideFeaturedContentServicesFactory implements Factory<FeaturedContentServices> {
  private final OemPublicationsModule module;

  /**
   * Provider of the OnlineServicesRetrofitProvider handed to the module, not of the services
   * themselves.
   */
  private final Provider<OnlineServicesRetrofitProvider> providerProvider;

  public OemPublicationsModule_ProvideFeaturedContentServicesFactory(
      OemPublicationsModule module,
      Provider<OnlineServicesRetrofitProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public FeaturedContentServices get() {
    return provideFeaturedContentServices(module, providerProvider.get());
  }

  public static OemPublicationsModule_ProvideFeaturedContentServicesFactory create(
      OemPublicationsModule module,
      Provider<OnlineServicesRetrofitProvider> providerProvider) {
    return new OemPublicationsModule_ProvideFeaturedContentServicesFactory(module, providerProvider);
  }

  public static FeaturedContentServices provideFeaturedContentServices(
      OemPublicationsModule instance, OnlineServicesRetrofitProvider provider) {
    // A null return from the module throws NullPointerException here instead of reaching injected
    // code.
    return Preconditions.checkNotNullFromProvides(instance.provideFeaturedContentServices(provider));
  }
}
