/*
 * Dagger factory that supplies CoBrandingConfigurationServices through ApiModule, handing the
 * module an OnlineServicesRetrofitProvider drawn from an injected Provider.
 */
package com.evsanor.pressreader.android.core.net.di;

import com.evsanor.pressreader.android.core.cobranding.data.api.CoBrandingConfigurationServices;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideCoBrandingConfigurationServicesFactory
    implements Factory<CoBrandingConfigurationServices> {
  /**
   * The module instance whose provide method does the actual construction. It is held for the
   * factory's lifetime and reused on each get().
   */
  private final ApiModule module;

  private final Provider<OnlineServicesRetrofitProvider> providerProvider;

  public ApiModule_ProvideCoBrandingConfigurationServicesFactory(
      ApiModule module, Provider<OnlineServicesRetrofitProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public CoBrandingConfigurationServices get() {
    // Each call resolves the retrofit provider again before calling the module, so caching
    // behaviour comes from the component's scoping, not from this class.
    return provideCoBrandingConfigurationServices(module, providerProvider.get());
  }

  public static ApiModule_ProvideCoBrandingConfigurationServicesFactory create(
      ApiModule module, Provider<OnlineServicesRetrofitProvider> providerProvider) {
    return new ApiModule_ProvideCoBrandingConfigurationServicesFactory(module, providerProvider);
  }

  /**
   * The module's result passes through checkNotNullFromProvides, which throws NullPointerException
   * instead of returning a null service.
   */
  public static CoBrandingConfigurationServices provideCoBrandingConfigurationServices(
      ApiModule instance, OnlineServicesRetrofitProvider provider) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideCoBrandingConfigurationServices(provider));
  }
}
