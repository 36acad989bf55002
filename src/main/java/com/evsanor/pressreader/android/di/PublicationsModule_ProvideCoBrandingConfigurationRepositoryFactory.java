/*
 * Creates a CoBrandingConfigurationRepository from a remote configuration data source and a
 * HotzoneController. Both are fetched from providers when get() runs and passed to
 * PublicationsModule.provideCoBrandingConfigurationRepository. The factory holds only the module
 * and the two providers; it builds nothing when constructed and keeps nothing between calls.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.cobranding.data.CoBrandingConfigurationRepository;
import com.evsanor.pressreader.android.core.cobranding.data.datasource.CoBrandingConfigurationRemoteDataSource;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsModule_ProvideCoBrandingConfigurationRepositoryFactory implements Factory<CoBrandingConfigurationRepository> {
  private final PublicationsModule module;

  private final Provider<CoBrandingConfigurationRemoteDataSource> coBrandingConfigurationRemoteDataSourceProvider;

  /**
   * Supplies the HotzoneController passed as the second argument; the featured content and hotzone
   * repository factories in this package take a provider of the same type.
   */
  private final Provider<HotzoneController> hotspotControllerProvider;

  public PublicationsModule_ProvideCoBrandingConfigurationRepositoryFactory(
      PublicationsModule module,
      Provider<CoBrandingConfigurationRemoteDataSource> coBrandingConfigurationRemoteDataSourceProvider,
      Provider<HotzoneController> hotspotControllerProvider) {
    this.module = module;
    this.coBrandingConfigurationRemoteDataSourceProvider = coBrandingConfigurationRemoteDataSourceProvider;
    this.hotspotControllerProvider = hotspotControllerProvider;
  }

  @Override
  public CoBrandingConfigurationRepository get() {
    // The remote data source is resolved before the HotzoneController, so if the first provider
    // fails, the second is never asked.
    return provideCoBrandingConfigurationRepository(module, coBrandingConfigurationRemoteDataSourceProvider.get(), hotspotControllerProvider.get());
  }

  public static PublicationsModule_ProvideCoBrandingConfigurationRepositoryFactory create(
      PublicationsModule module,
      Provider<CoBrandingConfigurationRemoteDataSource> coBrandingConfigurationRemoteDataSourceProvider,
      Provider<HotzoneController> hotspotControllerProvider) {
    return new PublicationsModule_ProvideCoBrandingConfigurationRepositoryFactory(module, coBrandingConfigurationRemoteDataSourceProvider, hotspotControllerProvider);
  }

  /**
   * Entry point for callers that already hold both dependencies. get() goes through it, so the
   * null check on the next line runs on every path.
   */
  public static CoBrandingConfigurationRepository provideCoBrandingConfigurationRepository(
      PublicationsModule instance,
      CoBrandingConfigurationRemoteDataSource coBrandingConfigurationRemoteDataSource,
      HotzoneController hotzoneController) {
    // NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCoBrandingConfigurationRepository(coBrandingConfigurationRemoteDataSource, hotzoneController));
  }
}
