/*
 * Declares the provision contract that the feature components in this package list under
 * dependencies, so each can inject the app-wide objects returned here without installing the
 * modules that build them. Dagger exposes to a dependent component only these return types, and
 * only with the qualifiers shown. A type not listed here cannot be injected there unless a module
 * of that component provides it. The lifetime of each object is decided by whatever implements
 * this interface, not by a dependent component's @Singleton scope, so FragmentComponent,
 * HotspotMapControllerComponent, NewspaperViewComponent and PublicationsControllerComponent all
 * receive whatever that implementation returns.
 */
package com.evsanor.pressreader.android.di

import android.content.Context
import com.evsanor.pressreader.android.core.DatabaseHelper
import com.evsanor.pressreader.android.core.DateFormatWrapper
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager
import com.evsanor.pressreader.android.core.auth.migration.Migrator
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.net.TrialEligibilityService
import com.evsanor.pressreader.android.core.net.datasource.IssueDataSource
import com.evsanor.pressreader.android.core.net.repository.IssueRepository
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.core.repository.PageViewAnalyticsRepository
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader
import com.evsanor.pressreader.android.core.sharing.SharingRepository
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.network.config.GeneralAppInfo
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper
import com.evsanor.pressreader.android.network.requesthelper.ServiceMapper
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.search.LocalFtsSearchDbAdapter
import javax.inject.Named

/**
 * Each method takes no arguments and exposes one binding. Adding a method makes its type
 * injectable in every dependent component. Renaming or removing one breaks any of those components
 * that request its type.
 */
interface CoreDependencies {
    fun provideContext(): Context
    fun provideGeneralInfo(): GeneralInfo
    fun provideUserSettings(): UserSettings
    fun provideGeneralAppInfo(): GeneralAppInfo
    fun provideAppConfiguration(): AppConfiguration
    fun provideTrialEligibilityService(): TrialEligibilityService
    fun provideServiceManager(): ServiceManager
    fun provideAnalyticTrackers(): Set<@JvmSuppressWildcards AnalyticsTracker>
    fun provideAnalyticsService(): AnalyticsService
    fun provideSubscriptionRepository(): SubscriptionRepository
    fun provideResourceUrlDownloader(): ResourceUrlDownloader
    fun provideClientConfigRepository(): ClientConfigRepository
    fun provideAutoTranslationRepository(): AutoTranslationRepository
    fun provideCrashReportService(): CrashReportService

    fun provideSharing(): SharingRepository
    fun providePermissionHelperWrapper(): PermissionHelperWrapper
    fun provideResourcesManager(): ResourcesManager
    fun provideServiceMapper(): ServiceMapper
    fun provideDeviceAuthorizationManager(): DeviceAuthorizationManager
    /**
     * NavigationControllerModule also declares providers for these two types, so a component that
     * installed that module alongside this dependency would have duplicate bindings.
     */
    fun provideNavigationController(): NavigationController
    fun provideNavigationBarController(): NavigationBarController
    fun provideAdsRepository(): AdsRepository

    @Named("BackgroundLayoutManager")
    fun provideBackgroundArticlePreviewLayoutManager(): ArticlePreviewLayoutManager

    @Named("UiLayoutManager")
    fun provideUiArticlePreviewLayoutManager(): ArticlePreviewLayoutManager
    fun provideDatabaseHelper(): DatabaseHelper
    fun provideLocalFtsSearchDbAdapter(): LocalFtsSearchDbAdapter
    fun provideDqRequestHelper(): DqRequestHelper
    fun provideNewspaperDbAdapter(): NewspaperDbAdapter
    fun provideIssueDataSource(): IssueDataSource
    fun provideDateFormatWrapper(): DateFormatWrapper
    fun provideAdvertisementFramework(): AdvertisementFramework
    /**
     * Exposed under the type Migrator, so consumers inject it by that type alone.
     */
    fun provideAccountSettingsMigrator(): Migrator

    fun provideMyLibraryCatalog(): MyLibraryCatalog

    fun provideIssueRepository(): IssueRepository

    fun provideHotzoneController(): HotzoneController

    fun providePageViewAnalyticsRepository(): PageViewAnalyticsRepository

    fun provideBundleRepository(): BundleRepository
}
