/*
 * Supplies the Dagger bindings for publications: a Braze client, repositories for hotzone,
 * co-branding, catalog and featured content, and Retrofit-style service interfaces. Each service
 * interface comes from OnlineServicesRetrofitProvider. Each repository is built from an injected
 * remote data source, so asking for a repository also pulls in its data source and whatever that
 * source needs. The hotzone, co-branding and featured-content repositories each receive the
 * HotzoneController that the graph provides. Every binding is @Singleton, so each is built at most
 * once per component.
 */
package com.evsanor.pressreader.android.di

import android.content.Context

import com.braze.Braze
import com.lanvinix.pressreader.android.data.api.FavoritesService
import com.evsanor.pressreader.android.core.cobranding.data.CoBrandingConfigurationRepository
import com.evsanor.pressreader.android.core.cobranding.data.DefaultCoBrandingConfigurationRepository
import com.evsanor.pressreader.android.core.cobranding.data.datasource.CoBrandingConfigurationRemoteDataSource
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider
import com.evsanor.pressreader.android.settings.repository.HotzoneDataRepository
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository
import com.evsanor.pressreader.android.v3.catalog.data.DefaultPublicationsCatalogRepository
import com.evsanor.pressreader.android.v3.catalog.data.PublicationsCatalogRepository
import com.evsanor.pressreader.android.v3.catalog.data.api.PublicationsCatalogServices
import com.evsanor.pressreader.android.v3.catalog.data.dataSource.PublicationsCatalogRemoteDataSource
import com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository
import com.evsanor.pressreader.android.v3.featured.data.api.FeaturedContentServices
import com.evsanor.pressreader.android.v3.featured.data.dataSource.FeaturedContentRemoteDataSource

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Singleton

@Module
class PublicationsModule {

    @Provides
    @Singleton
    fun provideBrazeInstance (context: Context) = Braze.getInstance(context)

    @Provides
    @Singleton
    fun provideHotzoneRepository(hotspotController: HotzoneController): HotzoneRepository =
        HotzoneDataRepository(hotspotController)

    @Provides
    @Singleton
    fun provideCoBrandingConfigurationRepository(
        coBrandingConfigurationRemoteDataSource: CoBrandingConfigurationRemoteDataSource,
        hotspotController: HotzoneController
    ): CoBrandingConfigurationRepository = DefaultCoBrandingConfigurationRepository(
            hotzoneController = hotspotController,
            coBrandingConfigurationRemote = coBrandingConfigurationRemoteDataSource
        )

    @Provides
    @Singleton
    fun providePublicationsCatalogRepository(
        publicationsCatalogRemoteDataSource: PublicationsCatalogRemoteDataSource
    ): PublicationsCatalogRepository =
        DefaultPublicationsCatalogRepository(publicationsCatalogRemoteDataSource)

    @Provides
    @Singleton
    fun provideFeaturedContentRepository(
        featuredContentRemoteDataSource: FeaturedContentRemoteDataSource,
        appConfiguration: AppConfiguration,
        hotspotController: HotzoneController
    ): FeaturedContentRepository =
        DefaultFeaturedContentRepository(
            featuredContentRemoteDataSource = featuredContentRemoteDataSource,
            appConfiguration = appConfiguration,
            hotzoneController = hotspotController,
            compositeDisposable = CompositeDisposable(),
        )

    @Provides
    @Singleton
    fun providePublicationsCatalogServices(
        provider: OnlineServicesRetrofitProvider
    ): PublicationsCatalogServices {
        // The provider turns the interface class into a usable instance, and @Singleton keeps that
        // one instance for the component. The featured-content and favorites bindings below follow
        // the same pattern.
        return provider.getService(PublicationsCatalogServices::class.java)
    }

    @Provides
    @Singleton
    fun provideFeaturedContentServices(
        provider: OnlineServicesRetrofitProvider
    ): FeaturedContentServices {
        return provider.getService(FeaturedContentServices::class.java)
    }

    @Provides
    @Singleton
    fun provideFavouritesServices(
        provider: OnlineServicesRetrofitProvider
    ): FavoritesService {
        return provider.getService(FavoritesService::class.java)
    }
}
