/*
 * Dagger module that builds one OnlineServicesRetrofitProvider from the app context, general info
 * and a lenient Gson, then creates each REST service interface from that provider. Every provider
 * here is @Singleton, so the page-view analytics, co-branding and books services are each created
 * once per component and share the same provider and Gson.
 */
package com.evsanor.pressreader.android.core.net.di

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.catalog.books.data.api.BooksServices
import com.evsanor.pressreader.android.core.cobranding.data.api.CoBrandingConfigurationServices
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.net.api.PageViewAnalyticsService
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApiModule {
    @Provides
    @Singleton
    fun provideOnlineServicesRetrofitProvider(
        context: Context,
        generalInfo: GeneralInfo,
        gson: Gson
    ): OnlineServicesRetrofitProvider =
        OnlineServicesRetrofitProvider(generalInfo, context, gson)

    @Provides
    @Singleton
    fun providePageViewAnalyticsService(provider: OnlineServicesRetrofitProvider): PageViewAnalyticsService =
        provider.getService(PageViewAnalyticsService::class.java)

    @Provides
    @Singleton
    fun provideCoBrandingConfigurationServices(
        provider: OnlineServicesRetrofitProvider
    ): CoBrandingConfigurationServices =
        provider.getService(CoBrandingConfigurationServices::class.java)

    @Provides
    @Singleton
    fun provideBooksServices(provider: OnlineServicesRetrofitProvider): BooksServices =
        provider.getService(BooksServices::class.java)

    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        .setLenient()
        .create()
}
