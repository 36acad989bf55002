/*
 * Assembles a FeaturedContentRepository from a remote data source, the AppConfiguration and a
 * HotzoneController. Each one is resolved from its provider when get() runs and passed to
 * PublicationsModule.provideFeaturedContentRepository. Every get() calls the module again, and
 * this class caches nothing. The same repository type is the input that the search repository
 * factory in this package asks for.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;
import com.evsanor.pressreader.android.v3.featured.data.dataSource.FeaturedContentRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsModule_ProvideFeaturedContentRepositoryFactory implements Factory<FeaturedContentRepository> {
  private final PublicationsModule module;

  private final Provider<FeaturedContentRemoteDataSource> featuredContentRemoteDataSourceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Same HotzoneController type that the co-branding and hotzone repository factories take;
   * whether they share one controller depends on how that provider is bound.
   */
  private final Provider<HotzoneController> hotspotControllerProvider;

  public PublicationsModule_ProvideFeaturedContentRepositoryFactory(PublicationsModule module,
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
    // Resolution order is remote data source, then configuration, then controller; all three are
    // fetched before the module method runs, and an exception in one skips the rest.
    return provideFeaturedContentRepository(module, featuredContentRemoteDataSourceProvider.get(), appConfigurationProvider.get(), hotspotControllerProvider.get());
  }

  public static PublicationsModule_ProvideFeaturedContentRepositoryFactory create(
      PublicationsModule module,
      Provider<FeaturedContentRemoteDataSource> featuredContentRemoteDataSourceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<HotzoneController> hotspotControllerProvider) {
    return new PublicationsModule_ProvideFeaturedContentRepositoryFactory(module, featuredContentRemoteDataSourceProvider, appConfigurationProvider, hotspotControllerProvider);
  }

  /**
   * Accepts dependencies that are already built, for callers outside the provider path. get()
   * shares this method, so both routes go through the null check.
   */
  public static FeaturedContentRepository provideFeaturedContentRepository(
      PublicationsModule instance,
      FeaturedContentRemoteDataSource featuredContentRemoteDataSource,
      AppConfiguration appConfiguration, HotzoneController hotzoneController) {
    // NullPointerException when the module returns null, rather than handing a null repository to
    // the search or UI code that injects it.
    return Preconditions.checkNotNullFromProvides(instance.provideFeaturedContentRepository(featuredContentRemoteDataSource, appConfiguration, hotzoneController));
  }
}
