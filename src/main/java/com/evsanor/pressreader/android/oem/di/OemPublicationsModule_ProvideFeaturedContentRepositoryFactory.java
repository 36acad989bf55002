/*
 * Obtains the FeaturedContentRepository from an OemPublicationsModule. get resolves a
 * FeaturedContentRemoteDataSource, an AppConfiguration and a HotzoneController from their
 * providers, in that order, and hands them with the module to the static
 * provideFeaturedContentRepository. That method calls the module's own method and passes the
 * result through Preconditions.checkNotNullFromProvides, so a null repository becomes a
 * NullPointerException rather than reaching dependents.
 */
package com.evsanor.pressreader.android.oem.di;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;
import com.evsanor.pressreader.android.v3.featured.data.dataSource.FeaturedContentRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OemPublicationsModule_ProvideFeaturedContentRepositoryFactory implements Factory<FeaturedContentRepository> {
  private final OemPublicationsModule module;

  private final Provider<FeaturedContentRemoteDataSource> featuredContentRemoteDataSourceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Supplies the HotzoneController passed as the third module argument.
   */
  private final Provider<HotzoneController> hotspotControllerProvider;

  public OemPublicationsModule_ProvideFeaturedContentRepositoryFactory(
      OemPublicationsModule module,
      Provider<FeaturedContentRemoteDataSource> featuredContentRemoteDataSourceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<HotzoneController> hotspotControllerProvider) {
    this.module = module;
    this.featuredContentRemoteDataSourceProvider = featuredContentRemoteDataSourceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.hotspotControllerProvider = hotspotControllerProvider;
  }

  @Override
  public FeaturedContentRepository get() {
    // All three providers are queried again on each call, and the module method runs each time.
    return provideFeaturedContentRepository(module, featuredContentRemoteDataSourceProvider.get(), appConfigurationProvider.get(), hotspotControllerProvider.get());
  }

  public static OemPublicationsModule_ProvideFeaturedContentRepositoryFactory create(
      OemPublicationsModule module,
      Provider<FeaturedContentRemoteDataSource> featuredContentRemoteDataSourceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<HotzoneController> hotspotControllerProvider) {
    return new OemPublicationsModule_ProvideFeaturedContentRepositoryFactory(module, featuredContentRemoteDataSourceProvider, appConfigurationProvider, hotspotControllerProvider);
  }

  /**
   * Static entry point for callers that already hold the three dependencies; argument order
   * matches the module method: data source, configuration, hotzone controller.
   */
  public static FeaturedContentRepository provideFeaturedContentRepository(
      OemPublicationsModule instance,
      FeaturedContentRemoteDataSource featuredContentRemoteDataSource,
      AppConfiguration appConfiguration, HotzoneController hotspotController) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFeaturedContentRepository(featuredContentRemoteDataSource, appConfiguration, hotspotController));
  }
}
