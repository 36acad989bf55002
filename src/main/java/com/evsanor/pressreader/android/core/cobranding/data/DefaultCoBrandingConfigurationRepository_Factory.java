/*
 * Builds DefaultCoBrandingConfigurationRepository for dependency injection from two providers, one
 * for the hotzone controller and one for the co-branding remote data source. On each get call it
 * asks both providers for a value and passes them to the constructor through newInstance. Whether
 * those values are shared between repositories therefore depends on the providers' own scope, not
 * on this factory.
 */
package com.evsanor.pressreader.android.core.cobranding.data;

import com.evsanor.pressreader.android.core.cobranding.data.datasource.CoBrandingConfigurationRemoteDataSource;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultCoBrandingConfigurationRepository_Factory implements Factory<DefaultCoBrandingConfigurationRepository> {
  /**
   * Providers are kept rather than resolved values, so nothing is obtained until get runs.
   */
  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<CoBrandingConfigurationRemoteDataSource> coBrandingConfigurationRemoteProvider;

  public DefaultCoBrandingConfigurationRepository_Factory(
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<CoBrandingConfigurationRemoteDataSource> coBrandingConfigurationRemoteProvider) {
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.coBrandingConfigurationRemoteProvider = coBrandingConfigurationRemoteProvider;
  }

  @Override
  public DefaultCoBrandingConfigurationRepository get() {
    // The hotzone controller is fetched first and the remote data source second, matching the
    // constructor's parameter order.
    return newInstance(hotzoneControllerProvider.get(), coBrandingConfigurationRemoteProvider.get());
  }

  public static DefaultCoBrandingConfigurationRepository_Factory create(
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<CoBrandingConfigurationRemoteDataSource> coBrandingConfigurationRemoteProvider) {
    return new DefaultCoBrandingConfigurationRepository_Factory(hotzoneControllerProvider, coBrandingConfigurationRemoteProvider);
  }

  /**
   * Lets a caller that already holds both dependencies construct the repository directly, without
   * going through providers.
   */
  public static DefaultCoBrandingConfigurationRepository newInstance(
      HotzoneController hotzoneController,
      CoBrandingConfigurationRemoteDataSource coBrandingConfigurationRemote) {
    return new DefaultCoBrandingConfigurationRepository(hotzoneController, coBrandingConfigurationRemote);
  }
}
