/*
 * Supplies the Dagger bindings for database adapters, crash reporting, analytics, subscriptions
 * and the network stack, all built from the Context passed to the constructor. Context flows from
 * getContext into the database, repository and request providers. GeneralAppInfo and ServiceMapper
 * feed DqRequestHelper, which feeds IssueDataSource and then IssueRepository. Two providers call
 * ServiceLocator.getInstance(), so it must be ready before either binding is first resolved.
 * Singleton bindings are built once per component; the others build a new object on each
 * injection.
 */
package com.evsanor.pressreader.android.di

import android.content.Context
import android.net.ConnectivityManager
import com.evsanor.pressreader.android.BuildConfig
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.DatabaseHelper
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.analytics.DebugToConsoleTracker
import com.evsanor.pressreader.android.core.auth.migration.Migrator
import com.evsanor.pressreader.android.core.catalog.trx.DownloadedArticlesDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService
import com.evsanor.pressreader.android.core.crashreporting.FabricCrashReportService
import com.evsanor.pressreader.android.core.logger.TimberOkHttpLogger
import com.evsanor.pressreader.android.core.net.PRHostResolver
import com.evsanor.pressreader.android.core.net.TestHostResolver
import com.evsanor.pressreader.android.core.net.datasource.IssueDataSource
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToGetIssuesMapper
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToIssueAccessStatusMapper
import com.evsanor.pressreader.android.core.net.repository.IssueRepository
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository
import com.evsanor.pressreader.android.network.NetworkManager
import com.evsanor.pressreader.android.network.config.GeneralAppInfo
import com.evsanor.pressreader.android.network.config.HostResolver
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper
import com.evsanor.pressreader.android.network.requesthelper.ServiceMapper
import com.evsanor.pressreader.android.search.LocalFtsSearchDbAdapter
import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet
import java.util.Locale
import javax.inject.Singleton
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Because the module takes a Context in its constructor, Dagger cannot create it, so an instance
 * must be passed to the component builder by hand.
 */
@Module
internal class ServiceModule(private val context: Context) {

    /**
     * Context parameters in this module resolve to the constructor value through this binding.
     */
    @Provides
    fun getContext(): Context = context

    /**
     * Both database adapters take the DatabaseHelper through a parameter named context; as
     * singletons, each is built once and shared.
     */
    @Provides
    @Singleton
    fun provideSearchDbAdapter(context: DatabaseHelper) =
            LocalFtsSearchDbAdapter(context)

    @Provides
    @Singleton
    fun provideDownloadedArticleDbAdapter(context: DatabaseHelper) =
        DownloadedArticlesDbAdapter(context)

    /**
     * Exposes FabricCrashReportService under the CrashReportService interface, so Dagger must be
     * able to construct the concrete service.
     */
    @Provides
    @Singleton
    fun provideCrashReportService(service: FabricCrashReportService): CrashReportService = service

    /**
     * ElementsIntoSet merges every element of the returned set into the multibound
     * Set<AnalyticsTracker>, so this adds the console debug tracker alongside any other
     * contributions.
     */
    @Provides
    @ElementsIntoSet
    fun provideAnalyticTrackers(
            tracker: DebugToConsoleTracker
    ): Set<AnalyticsTracker> =
            HashSet(listOf(tracker))

    /**
     * Unscoped, so each injection point receives a new Migrator.
     */
    @Provides
    fun provideAccountSettingsMigrator() = Migrator()

    @Provides
    @Singleton
    fun provideSubscriptionRepository(
            context: Context,
            serviceManager: ServiceManager
    ) =
            SubscriptionRepository(context, serviceManager)

    @Provides
    @Singleton
    /**
     * Provides GeneralAppInfo for DQRequest helper
     */
    fun providesGeneralAppInfo(): GeneralAppInfo {
        // Read when the singleton is first requested, so ServiceLocator must already hold its
        // generalInfo by then.
        val generalInfo = ServiceLocator.getInstance().generalInfo
        // Each field is taken from GeneralInfo once and passed to the network-layer
        // GeneralAppInfo.
        return GeneralAppInfo(
            appVersion = generalInfo.appVersion,
            codeVersion = generalInfo.appVersion,
            systemManufacturer = generalInfo.systemManufacturer,
            systemModel = generalInfo.systemModel,
            affiliation = generalInfo.affiliation,
            serviceName = generalInfo.serviceName,
            deviceUserName = generalInfo.deviceUserName,
            networkOperatorName = generalInfo.networkOperatorName,
            clientNumber = generalInfo.clientNumber,
        )
    }

    @Provides
    @Singleton
    /**
     * Creates the service mapper used for requests to Dq
     */
    fun provideServiceMapper(context: Context): ServiceMapper {
        // The server path string resource and a private SharedPreferences file named by
        // AppConfiguration.databaseName are the two inputs ServiceMapper.getInstance takes.
        val displaySource = context.getString(R.string.server_path)
        val sharedPreferences = context.getSharedPreferences(AppConfiguration.databaseName, Context.MODE_PRIVATE);
        // The Singleton scope on this provider keeps the mapper returned by getInstance for the
        // life of the component.
        return ServiceMapper.getInstance(displaySource, sharedPreferences);
    }

    @Provides
    @Singleton
    /**
     * Creates request helper to do requests to Dq
     */
    fun provideDqRequestHelper(
        context: Context,
        generalAppInfo: GeneralAppInfo,
        serviceMapper: ServiceMapper,
    ): DqRequestHelper {
        // The testing flag is read only when the singleton helper is built, so toggling it later
        // does not switch the resolver for this component.
        val hostResolver: HostResolver = if (BuildConfig.IS_TESTING_MODE.get()) {
            TestHostResolver()
        } else {
            PRHostResolver()
        }
        // NetworkManager wraps the system ConnectivityManager and is handed to the helper.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkManager = NetworkManager(connectivityManager)

        val serviceLocator = ServiceLocator.getInstance()

        // pushId and the default locale are taken at build time; Locale is immutable, so a later
        // change of the default locale does not reach the helper through this argument.
        val pushId = serviceLocator.userSettings.pushId
        val locale = Locale.getDefault()
        val packageName: String = context.packageName
        // OkHttp logging is routed through Timber by this logger, which is passed in as
        // fileLogger.
        val httpLoggingInterceptorLogger: HttpLoggingInterceptor.Logger = TimberOkHttpLogger()

        return DqRequestHelper(
            context = context,
            prHostResolver = hostResolver,
            networkManager = networkManager,
            serviceMapper = serviceMapper,
            generalInfo = generalAppInfo,
            pushId = pushId,
            locale = locale,
            packageName = packageName,
            fileLogger = httpLoggingInterceptorLogger,
        )
    }

    /**
     * Unscoped, so each injection gets a new data source, but all of them share the singleton
     * DqRequestHelper; isGooglePlayEnabled comes from the same AppConfiguration that is also
     * passed whole.
     */
    @Provides
    fun provideIssueDataSource(
        appConfiguration: AppConfiguration,
        context: Context,
        generalInfo: GeneralInfo,
        requestHelper: DqRequestHelper,
    ): IssueDataSource {
        return IssueDataSource(
            appConfiguration = appConfiguration,
            requestHelper = requestHelper,
            isGooglePlayEnabled = appConfiguration.features.isGooglePlayEnabled,
            generalInfo = generalInfo,
            context = context
        )
    }

    @Provides
    fun provideIssueRepository(
        dqDataSource: IssueDataSource,
        xmlNodeToGetIssuesMapper: XmlNodeToGetIssuesMapper,
        xmlNodeToIssueAccessStatusMapper: XmlNodeToIssueAccessStatusMapper,
    ): IssueRepository {
        // The repository pairs the data source with the two XML node mappers, one for issue lists
        // and one for access status.
        return IssueRepository(dqDataSource, xmlNodeToGetIssuesMapper, xmlNodeToIssueAccessStatusMapper)
    }
}
