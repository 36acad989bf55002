/*
 * Dagger module that exposes four catalog service interfaces. Each service is created by passing
 * the interface's class to getService on the shared OnlineServicesRetrofitProvider.
 */
package com.lanvinix.pressreader.android.di

import com.lanvinix.pressreader.android.data.api.FavoritesService
import com.lanvinix.pressreader.android.data.api.FeaturedService
import com.lanvinix.pressreader.android.data.api.IssuesCatalogService
import com.lanvinix.pressreader.android.data.api.PublicationsCatalogService
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class CatalogApiModule {

    @Provides
    @Singleton
    fun providePublicationsCatalogService(
            retrofitProvider: OnlineServicesRetrofitProvider
    ): PublicationsCatalogService = retrofitProvider.getService(PublicationsCatalogService::class.java)

    @Provides
    @Singleton
    fun provideIssuesCatalogService(
            retrofitProvider: OnlineServicesRetrofitProvider
    ): IssuesCatalogService = retrofitProvider.getService(IssuesCatalogService::class.java)

    @Provides
    @Singleton
    fun provideFavoritesService(
            retrofitProvider: OnlineServicesRetrofitProvider
    ): FavoritesService = retrofitProvider.getService(FavoritesService::class.java)

    @Provides
    @Singleton
    fun provideFeaturedService(
            retrofitProvider: OnlineServicesRetrofitProvider
    ): FeaturedService = retrofitProvider.getService(FeaturedService::class.java)

}
