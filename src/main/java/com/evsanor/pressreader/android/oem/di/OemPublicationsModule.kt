/*
 * Provides the featured-content API interface, the featured-content repository and a Gson
 * instance, each as a singleton. The API interface comes from the online-services Retrofit
 * provider. The repository is built from the remote data source, the app configuration and the
 * hotzone controller. Dagger supplies the data source from elsewhere in the graph.
 */
package com.evsanor.pressreader.android.oem.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider
import com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository
import com.evsanor.pressreader.android.v3.featured.data.api.FeaturedContentServices
import com.evsanor.pressreader.android.v3.featured.data.dataSource.FeaturedContentRemoteDataSource

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Singleton

@Module
class OemPublicationsModule {

    @Provides
    @Singleton
    fun provideFeaturedContentRepository(
        featuredContentRemoteDataSource: FeaturedContentRemoteDataSource,
        appConfiguration: AppConfiguration,
        hotspotController: HotzoneController
    ): FeaturedContentRepository {
        // The repository gets its own new CompositeDisposable, created once per component because
        // the provider is @Singleton.
        return DefaultFeaturedContentRepository(
            featuredContentRemoteDataSource,
            appConfiguration,
            hotspotController,
            CompositeDisposable()
        )
    }

    @Provides
    @Singleton
    fun provideFeaturedContentServices(
        provider: OnlineServicesRetrofitProvider
    ): FeaturedContentServices {
        // Asks the online-services Retrofit provider for the FeaturedContentServices
        // implementation.
        return provider.getService(FeaturedContentServices::class.java)
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // Lenient mode makes Gson accept malformed JSON, such as unquoted names or single-quoted
        // strings, instead of throwing.
        return GsonBuilder()
            .setLenient()
            .create()
    }
}
