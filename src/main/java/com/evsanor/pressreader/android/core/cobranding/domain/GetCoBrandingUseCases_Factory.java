/*
 * Dagger factory that builds GetCoBrandingUseCases from a co-branding configuration repository and
 * a hotzone controller. The two Providers are stored at construction, and each get() call pulls
 * one value from each and passes them to newInstance, which runs the constructor. get() supplies
 * the values through the providers, while newInstance takes values that are already in hand.
 */
package com.evsanor.pressreader.android.core.cobranding.domain;

import com.evsanor.pressreader.android.core.cobranding.data.CoBrandingConfigurationRepository;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCoBrandingUseCases_Factory implements Factory<GetCoBrandingUseCases> {
  private final Provider<CoBrandingConfigurationRepository> coBrandingConfigurationRepositoryProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  public GetCoBrandingUseCases_Factory(
      Provider<CoBrandingConfigurationRepository> coBrandingConfigurationRepositoryProvider,
      Provider<HotzoneController> hotzoneControllerProvider) {
    this.coBrandingConfigurationRepositoryProvider = coBrandingConfigurationRepositoryProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
  }

  @Override
  public GetCoBrandingUseCases get() {
    // Java evaluates arguments left to right, so the repository provider is queried before the
    // hotzone controller provider, and each call yields a new GetCoBrandingUseCases.
    return newInstance(coBrandingConfigurationRepositoryProvider.get(), hotzoneControllerProvider.get());
  }

  public static GetCoBrandingUseCases_Factory create(
      Provider<CoBrandingConfigurationRepository> coBrandingConfigurationRepositoryProvider,
      Provider<HotzoneController> hotzoneControllerProvider) {
    return new GetCoBrandingUseCases_Factory(coBrandingConfigurationRepositoryProvider, hotzoneControllerProvider);
  }

  public static GetCoBrandingUseCases newInstance(
      CoBrandingConfigurationRepository coBrandingConfigurationRepository,
      HotzoneController hotzoneController) {
    return new GetCoBrandingUseCases(coBrandingConfigurationRepository, hotzoneController);
  }
}
