/*
 * Builds and holds the object graph for the app's core services and hands those objects out to
 * callers. A caller gets a Builder, supplies the ServiceModule and AdvertisementModule (the other
 * modules fall back to default instances), and calls build(), which creates ServiceComponentImpl.
 * The constructor wires one Provider per dependency in initialize(), where each provider is built
 * from providers created before it. Most providers are wrapped in DoubleCheck, so each component
 * has one shared instance of those types, made on first request. The public provide methods return
 * objects from that graph, and the inject methods write them into the fields of objects created
 * elsewhere.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.banners.TrialBannerController;
import com.evsanor.pressreader.android.banners.TrialBannerController_MembersInjector;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.DatabaseHelper_Factory;
import com.evsanor.pressreader.android.core.DateFormatWrapper;
import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceManager_Factory;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.ServiceReachability_Factory;
import com.evsanor.pressreader.android.core.Session;
import com.evsanor.pressreader.android.core.Session_MembersInjector;
import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.UserNotification_Factory;
import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.advertisement.AdsRepository_Factory;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService_Factory;
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker;
import com.evsanor.pressreader.android.core.analytics.DebugToConsoleTracker;
import com.evsanor.pressreader.android.core.analytics.DebugToConsoleTracker_Factory;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticTrackerService;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticTrackerService_Factory;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService_Factory;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker_MembersInjector;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager_Factory;
import com.evsanor.pressreader.android.core.auth.migration.Migrator;
import com.evsanor.pressreader.android.core.catalog.DownloadedArticlesRepository;
import com.evsanor.pressreader.android.core.catalog.DownloadedArticlesRepository_Factory;
import com.evsanor.pressreader.android.core.catalog.NightEditionRepository;
import com.evsanor.pressreader.android.core.catalog.NightEditionRepository_Factory;
import com.evsanor.pressreader.android.core.catalog.NightEditionStorage;
import com.evsanor.pressreader.android.core.catalog.NightEditionStorage_Factory;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository_Factory;
import com.evsanor.pressreader.android.core.catalog.trx.DownloadedArticlesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter_Factory;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperGroupDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperGroupDbAdapter_Factory;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCategoriesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCategoriesDbAdapter_Factory;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCountriesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCountriesDbAdapter_Factory;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCUAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCUAdapter_Factory;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCURepository;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCURepository_Factory;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration_Factory;
import com.evsanor.pressreader.android.core.configuration.AppDeviceConfigurationJson;
import com.evsanor.pressreader.android.core.configuration.AppDeviceConfigurationJson_Factory;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo_Factory;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.configuration.UserSettings_Factory;
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;
import com.evsanor.pressreader.android.core.crashreporting.FabricCrashReportService;
import com.evsanor.pressreader.android.core.crashreporting.FabricCrashReportService_Factory;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController_Factory;
import com.evsanor.pressreader.android.core.hotzone.domain.ApplyRadianAccessUseCase;
import com.evsanor.pressreader.android.core.hotzone.domain.ApplyRadianAccessUseCase_Factory;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog_Factory;
import com.evsanor.pressreader.android.core.net.ReachabilityService;
import com.evsanor.pressreader.android.core.net.ReachabilityService_Factory;
import com.evsanor.pressreader.android.core.net.ReadArticlesApi;
import com.evsanor.pressreader.android.core.net.ReadArticlesApi_Factory;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.net.api.PageViewAnalyticsService;
import com.evsanor.pressreader.android.core.net.datasource.IssueDataSource;
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource;
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource_Factory;
import com.evsanor.pressreader.android.core.net.datasource.UserDataSource;
import com.evsanor.pressreader.android.core.net.datasource.UserDataSource_Factory;
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache;
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache_Factory;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource_Factory;
import com.evsanor.pressreader.android.core.net.di.ApiModule;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideGsonFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideOnlineServicesRetrofitProviderFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvidePageViewAnalyticsServiceFactory;
import com.evsanor.pressreader.android.core.net.di.NetModule;
import com.evsanor.pressreader.android.core.net.di.NetModule_ProvideTrialEligibilityServiceFactory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToIssueAccessStatusMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToSubscriptionListMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToSubscriptionListMapper_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUpdateAccountStatusCCMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUpdateAccountStatusCCMapper_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserProfileSparseArray;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserProfileSparseArray_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserSocialProfileMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserSocialProfileMapper_Factory;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.evsanor.pressreader.android.core.net.repository.IssueRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository_Factory;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository_Factory;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository_Factory;
import com.evsanor.pressreader.android.core.repository.PageViewAnalyticsRepository;
import com.evsanor.pressreader.android.core.repository.PageViewAnalyticsRepositoryImpl;
import com.evsanor.pressreader.android.core.repository.PageViewAnalyticsRepositoryImpl_Factory;
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;
import com.evsanor.pressreader.android.core.repository.UserRepository;
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader;
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader_Factory;
import com.evsanor.pressreader.android.core.sharing.SharingRepository;
import com.evsanor.pressreader.android.core.sharing.SharingRepository_Factory;
import com.evsanor.pressreader.android.core.sharing.SharingUseCase;
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository;
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository_Factory;
import com.evsanor.pressreader.android.core.translation.TranslationController;
import com.evsanor.pressreader.android.core.translation.TranslationController_Factory;
import com.evsanor.pressreader.android.deeplinking.DeepLinking;
import com.evsanor.pressreader.android.deeplinking.DeepLinking_Factory;
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder;
import com.evsanor.pressreader.android.navigation.NavigationBarController;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.network.config.GeneralAppInfo;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;
import com.evsanor.pressreader.android.network.requesthelper.ServiceMapper;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.SmartPopupWindow;
import com.evsanor.pressreader.android.reading.nativeflow.SmartPopupWindow_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CategoryDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CategoryDataProvider_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CollectionDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CollectionDataProvider_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.HomeFeedDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.HomeFeedDataProvider_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.ProfileFeedDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.ProfileFeedDataProvider_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.TextViewFeedDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.adapters.TextViewFeedDataProvider_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService_Factory;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CommentDataService;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CommentDataService_Factory;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.SocialDataService;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.SocialDataService_Factory;
import com.evsanor.pressreader.android.reading.nativeflow.offline.OfflineActionsDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleVotePresenter;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleVotePresenter_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.views.presenter.ArticleCollectionsPresenter;
import com.evsanor.pressreader.android.reading.nativeflow.views.presenter.CollectionsPresenter_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.views.presenter.PageSetCollectionsPresenter;
import com.evsanor.pressreader.android.search.LocalFtsSearchDbAdapter;
import com.evsanor.pressreader.android.socialSignIn.OAuthAuthorizationDialog;
import com.evsanor.pressreader.android.socialSignIn.OAuthAuthorizationDialog_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetBuilder;
import dagger.internal.SetFactory;

import java.util.Set;

/**
 * Entry point to the component; the private constructor means the only way in is builder(), and
 * every object the graph returns is reached through the ServiceComponent that the builder
 * produces.
 */
public final class DaggerServiceComponent {
	private DaggerServiceComponent() {}

	/**
	 * Each call returns a fresh Builder with no modules set, so one builder configures exactly one
	 * component.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Collects module instances before the graph is wired; fields stay null until a setter is
	 * called, and build() decides which nulls are errors and which get a default instance.
	 */
	public static final class Builder {
		/**
		 * ServiceModule and AdvertisementModule have no default in build(), so these two fields
		 * must be filled by their setters; the other seven are replaced by new instances when left
		 * null.
		 */
		private ServiceModule serviceModule;
		private PaymentFlowModule paymentFlowModule;
		private NetModule netModule;
		private ApiModule apiModule;
		private NavigationControllerModule navigationControllerModule;
		private AdvertisementModule advertisementModule;
		private SharingModule sharingModule;
		private ArticleLayoutManagerModule articleLayoutManagerModule;
		private BaseCoreModule baseCoreModule;

		private Builder() {}

		/**
		 * Required module: checkNotNull throws a NullPointerException on a null argument, and
		 * build() throws if this setter was never called. Returns this so setters can be chained.
		 */
		public Builder serviceModule(ServiceModule serviceModule) {
			this.serviceModule = Preconditions.checkNotNull(serviceModule);
			return this;
		}

		/**
		 * Optional; if never set, build() uses new PaymentFlowModule(). A null argument is
		 * rejected here rather than treated as "use the default".
		 */
		public Builder paymentFlowModule(PaymentFlowModule paymentFlowModule) {
			this.paymentFlowModule = Preconditions.checkNotNull(paymentFlowModule);
			return this;
		}

		/**
		 * Optional; a NetModule passed here replaces the default instance that build() would
		 * otherwise create, and it is the instance later used for TrialEligibilityService.
		 */
		public Builder netModule(NetModule netModule) {
			this.netModule = Preconditions.checkNotNull(netModule);
			return this;
		}

		/**
		 * Optional; the ApiModule is used only while wiring providers in initialize(), for the
		 * Gson, Retrofit provider and page-view analytics service bindings.
		 */
		public Builder apiModule(ApiModule apiModule) {
			this.apiModule = Preconditions.checkNotNull(apiModule);
			return this;
		}

		public Builder navigationControllerModule(
				NavigationControllerModule navigationControllerModule) {
			this.navigationControllerModule = Preconditions.checkNotNull(navigationControllerModule);
			return this;
		}

		/**
		 * Required like serviceModule: build() has no fallback for AdvertisementModule and fails
		 * with checkBuilderRequirement if this was not called.
		 */
		public Builder advertisementModule(AdvertisementModule advertisementModule) {
			this.advertisementModule = Preconditions.checkNotNull(advertisementModule);
			return this;
		}

		public Builder sharingModule(SharingModule sharingModule) {
			this.sharingModule = Preconditions.checkNotNull(sharingModule);
			return this;
		}

		public Builder articleLayoutManagerModule(
				ArticleLayoutManagerModule articleLayoutManagerModule) {
			this.articleLayoutManagerModule = Preconditions.checkNotNull(articleLayoutManagerModule);
			return this;
		}

		/**
		 * Optional; BaseCoreModule supplies ResourcesManager, PermissionHelperWrapper and
		 * DateFormatWrapper, each wrapped in DoubleCheck so the module method runs at most once
		 * per component.
		 */
		public Builder baseCoreModule(BaseCoreModule baseCoreModule) {
			this.baseCoreModule = Preconditions.checkNotNull(baseCoreModule);
			return this;
		}

		/**
		 * Validates required modules, fills defaults for optional ones, and builds the component.
		 * Checks and defaults run in field order, so a missing AdvertisementModule throws only
		 * after the payment, net, api and navigation defaults have already been written into this
		 * builder.
		 */
		public ServiceComponent build() {
			// Throws IllegalStateException naming ServiceModule when it was never set; nothing
			// below runs in that case.
			Preconditions.checkBuilderRequirement(serviceModule, ServiceModule.class);
			// Optional modules are created here only when the caller left them null, so a module
			// supplied through its setter is never overwritten.
			if (paymentFlowModule == null) {
				this.paymentFlowModule = new PaymentFlowModule();
			}
			if (netModule == null) {
				this.netModule = new NetModule();
			}
			if (apiModule == null) {
				this.apiModule = new ApiModule();
			}
			if (navigationControllerModule == null) {
				this.navigationControllerModule = new NavigationControllerModule();
			}
			// Second required module; checked in the middle of the default filling, so earlier
			// defaults remain assigned on this builder if it throws.
			Preconditions.checkBuilderRequirement(advertisementModule, AdvertisementModule.class);
			if (sharingModule == null) {
				this.sharingModule = new SharingModule();
			}
			if (articleLayoutManagerModule == null) {
				this.articleLayoutManagerModule = new ArticleLayoutManagerModule();
			}
			if (baseCoreModule == null) {
				this.baseCoreModule = new BaseCoreModule();
			}
			// Every call creates a new ServiceComponentImpl with its own DoubleCheck providers, so
			// calling build() twice gives two graphs whose scoped objects (for example two
			// different ServiceManager instances) are not shared.
			return new ServiceComponentImpl(serviceModule, paymentFlowModule, netModule, apiModule, navigationControllerModule, advertisementModule, sharingModule, articleLayoutManagerModule, baseCoreModule);
		}
	}

	/**
	 * The wired graph. Provider fields are filled once in initialize() and never reassigned; the
	 * final module fields serve provide and inject methods that call module methods directly
	 * instead of going through a stored provider.
	 */
	private static final class ServiceComponentImpl implements ServiceComponent {
		private final ServiceComponentImpl serviceComponentImpl = this;

		/**
		 * Not wrapped in DoubleCheck, so each get() asks ServiceModule for the Context again;
		 * almost every other provider depends on this one.
		 */
		private Provider<Context> getContextProvider;

		/**
		 * Shared AppConfiguration; it depends only on the context, and many providers below, such
		 * as UserSettings, DatabaseHelper, ServiceManager and HotzoneController, take it as a
		 * dependency.
		 */
		private Provider<AppConfiguration> appConfigurationProvider;

		private Provider<GeneralInfo> generalInfoProvider;

		private Provider<UserSettings> userSettingsProvider;

		private Provider<DatabaseHelper> databaseHelperProvider;

		private Provider<SubscriptionsCacheDataSource> subscriptionsCacheDataSourceProvider;

		/**
		 * Shared ServiceManager, built from context, DatabaseHelper, GeneralInfo, AppConfiguration
		 * and the subscriptions cache; it sits under many of the repositories and services further
		 * down the graph.
		 */
		private Provider<ServiceManager> serviceManagerProvider;

		/**
		 * Unscoped: the Migrator comes from ServiceModule on each get(), and
		 * DeviceAuthorizationManager captures this provider rather than a single instance.
		 */
		private Provider<Migrator> provideAccountSettingsMigratorProvider;

		private Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider;

		private Provider<ReachabilityService> reachabilityServiceProvider;

		private Provider<ServiceReachability> serviceReachabilityProvider;

		private Provider<UserNotification> userNotificationProvider;

		private Provider<AppConfigurationRCURepository> appConfigurationRCURepositoryProvider;

		private Provider<HotzoneController> hotzoneControllerProvider;

		/**
		 * Unscoped DebugToConsoleTracker factory; each get() constructs a new tracker around the
		 * shared HotzoneController.
		 */
		private Provider<DebugToConsoleTracker> debugToConsoleTrackerProvider;

		/**
		 * Raw module output of analytics trackers; setOfAnalyticsTrackerProvider below wraps it
		 * into the multibound set that AnalyticsService receives.
		 */
		private Provider<Set<AnalyticsTracker>> provideAnalyticTrackersProvider;

		/**
		 * Same Set type as the field above but a different provider: this one merges contributions
		 * into one set and is what AnalyticsService is built from.
		 */
		private Provider<Set<AnalyticsTracker>> setOfAnalyticsTrackerProvider;

		private Provider<AnalyticsService> analyticsServiceProvider;

		private Provider<AutoTranslationRepository> autoTranslationRepositoryProvider;

		private Provider<ServiceMapper> provideServiceMapperProvider;

		private Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider;

		private Provider<ResourcesManager> provideResourcesManagerProvider;

		private Provider<PermissionHelperWrapper> providePermissionHelperWrapperProvider;

		private Provider<DateFormatWrapper> provideDateFormatWrapperProvider;

		private Provider<LocalFtsSearchDbAdapter> provideSearchDbAdapterProvider;

		private Provider<FabricCrashReportService> fabricCrashReportServiceProvider;

		private Provider<CrashReportService> provideCrashReportServiceProvider;

		private Provider<SubscriptionRepository> provideSubscriptionRepositoryProvider;

		private Provider<GeneralAppInfo> providesGeneralAppInfoProvider;

		private Provider<DqRequestHelper> provideDqRequestHelperProvider;

		private Provider<AdsRepository> adsRepositoryProvider;

		private Provider<SharingUseCase> sharingUseCaseProvider;

		private Provider<Gson> provideGsonProvider;

		private Provider<NightEditionStorage> nightEditionStorageProvider;

		private Provider<NightEditionRepository> nightEditionRepositoryProvider;

		private Provider<NewspaperGroupDbAdapter> newspaperGroupDbAdapterProvider;

		private Provider<NewspaperDbAdapter> newspaperDbAdapterProvider;

		private Provider<SharingRepository> sharingRepositoryProvider;

		private Provider<ClientConfigRepository> clientConfigRepositoryProvider;

		private Provider<AppDeviceConfigurationJson> appDeviceConfigurationJsonProvider;

		private Provider<OnlineServicesRetrofitProvider> provideOnlineServicesRetrofitProvider;

		private Provider<PageViewAnalyticsService> providePageViewAnalyticsServiceProvider;

		private Provider<PageViewAnalyticsRepositoryImpl> pageViewAnalyticsRepositoryImplProvider;

		/**
		 * Exposes PageViewAnalyticsRepositoryImpl through the PageViewAnalyticsRepository
		 * interface, scoped so the interface and its consumers see one instance.
		 */
		private Provider<PageViewAnalyticsRepository> providePageViewAnalyticsRepository$core_releaseProvider;

		private Provider<MyLibraryCatalog> myLibraryCatalogProvider;

		private Provider<BundleRepository> bundleRepositoryProvider;

		/**
		 * Two providers of the same ArticlePreviewLayoutManager type, each with its own
		 * DoubleCheck, so the UI and background variants are two separate shared instances.
		 */
		private Provider<ArticlePreviewLayoutManager> providesUiArticlePreviewLayoutManagerProvider;

		/**
		 * Background variant; the feed data providers and ServiceLocator all receive this one,
		 * never the UI variant.
		 */
		private Provider<ArticlePreviewLayoutManager> providesBackgroundArticlePreviewLayoutManagerProvider;

		private Provider<ReadArticlesApi> readArticlesApiProvider;

		private Provider<ReadingMapService> readingMapServiceProvider;

		private Provider<TranslationController> translationControllerProvider;

		private Provider<CollectionsDataService> collectionsDataServiceProvider;

		private Provider<CommentDataService> commentDataServiceProvider;

		private Provider<SocialDataService> socialDataServiceProvider;

		private Provider<AdvertisementFramework> advertisementFrameworkProvider;

		private Provider<NewspapersToCountriesDbAdapter> newspapersToCountriesDbAdapterProvider;

		private Provider<NewspapersToCategoriesDbAdapter> newspapersToCategoriesDbAdapterProvider;

		/**
		 * Unscoped; provideNavigationController() bypasses this field and calls the module method
		 * directly, while ServiceLocator wraps this provider in a Lazy.
		 */
		private Provider<NavigationController> provideNavigationControllerProvider;

		private Provider<NavigationBarController> provideNavigationBarControllerProvider;

		private Provider<DownloadedArticlesDbAdapter> provideDownloadedArticleDbAdapterProvider;

		private Provider<DownloadedArticlesRepository> downloadedArticlesRepositoryProvider;

		private Provider<AnalyticTrackerService> analyticTrackerServiceProvider;

		private Provider<UserDataSource> userDataSourceProvider;

		private Provider<DqResponseCache> dqResponseCacheProvider;

		private Provider<XmlNodeToUserSocialProfileMapper> xmlNodeToUserSocialProfileMapperProvider;

		private Provider<XmlNodeToUserProfileSparseArray> xmlNodeToUserProfileSparseArrayProvider;

		private Provider<XmlNodeToUpdateAccountStatusCCMapper> xmlNodeToUpdateAccountStatusCCMapperProvider;

		private Provider<UserProfileRepository> userProfileRepositoryProvider;

		private Provider<AppConfigurationRCUAdapter> appConfigurationRCUAdapterProvider;

		/**
		 * Unscoped DeepLinking provider used only for ServiceLocator's Lazy;
		 * OAuthAuthorizationDialog gets its own instance from deepLinking() instead.
		 */
		private Provider<DeepLinking> deepLinkingProvider;

		private Provider<SubscriptionsDataSource> subscriptionsDataSourceProvider;

		/**
		 * Unscoped; each get() calls NetModule with the shared ServiceManager, so consumers of
		 * this provider do not share a TrialEligibilityService.
		 */
		private Provider<TrialEligibilityService> provideTrialEligibilityServiceProvider;

		private Provider<XmlNodeToSubscriptionListMapper> xmlNodeToSubscriptionListMapperProvider;

		private Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

		/**
		 * Kept because provide and inject methods call ServiceModule's methods directly after
		 * construction; the other four module kinds used only in initialize() are not stored.
		 */
		private final ServiceModule serviceModule;

		private final NavigationControllerModule navigationControllerModule;

		private final AdvertisementModule advertisementModule;

		private final NetModule netModule;

		private final PaymentFlowModule paymentFlowModule;

		/**
		 * Stores the modules needed after construction, then wires every provider. Assignment
		 * order matters only in that all fields are set before any public method can run.
		 */
		private ServiceComponentImpl(ServiceModule serviceModuleParam,
				PaymentFlowModule paymentFlowModuleParam, NetModule netModuleParam,
				ApiModule apiModuleParam, NavigationControllerModule navigationControllerModuleParam,
				AdvertisementModule advertisementModuleParam, SharingModule sharingModuleParam,
				ArticleLayoutManagerModule articleLayoutManagerModuleParam,
				BaseCoreModule baseCoreModuleParam) {
			this.navigationControllerModule = navigationControllerModuleParam;
			this.serviceModule = serviceModuleParam;
			this.advertisementModule = advertisementModuleParam;
			this.netModule = netModuleParam;
			this.paymentFlowModule = paymentFlowModuleParam;
			// Must complete before any provide or inject method is called, because those methods
			// read the provider fields set there; a null field would throw at the first get().
			initialize(serviceModuleParam, paymentFlowModuleParam, netModuleParam, apiModuleParam, navigationControllerModuleParam, advertisementModuleParam, sharingModuleParam, articleLayoutManagerModuleParam, baseCoreModuleParam);

		}

		/**
		 * Builds a new DebugToConsoleTracker on each call, reusing the shared HotzoneController,
		 * so direct callers never share a tracker instance.
		 */
		private DebugToConsoleTracker debugToConsoleTracker() {
			return new DebugToConsoleTracker(hotzoneControllerProvider.get());
		}

		/**
		 * Passes a freshly built DebugToConsoleTracker to the module's tracker-set method; used
		 * only by provideAnalyticTrackers(), not by the provider chain behind AnalyticsService.
		 */
		private Set<AnalyticsTracker> provideAnalyticTrackers2() {
			return ServiceModule_ProvideAnalyticTrackersFactory.provideAnalyticTrackers(serviceModule, debugToConsoleTracker());
		}

		/**
		 * Not cached: every call constructs a new UserRepository from the module's Context, so
		 * each ArticleDetailsView injection receives its own.
		 */
		private UserRepository userRepository() {
			return new UserRepository(ServiceModule_GetContextFactory.getContext(serviceModule));
		}

		/**
		 * Builds a fresh DeepLinking with the shared AppConfiguration, MyLibraryCatalog,
		 * ResourcesManager and ServiceManager plus a new ApplyRadianAccessUseCase; only
		 * OAuthAuthorizationDialog injection uses it.
		 */
		private DeepLinking deepLinking() {
			return new DeepLinking(appConfigurationProvider.get(), myLibraryCatalogProvider.get(), provideResourcesManagerProvider.get(), serviceManagerProvider.get(), new ApplyRadianAccessUseCase());
		}

		/**
		 * Creates every provider in dependency order: each Factory.create captures the provider
		 * objects it is given, so a dependency must be assigned before any line that passes it.
		 * Moving userSettingsProvider above appConfigurationProvider, for example, would hand
		 * UserSettings_Factory a null provider. DoubleCheck.provider wraps a factory so the first
		 * get() builds the object and later calls return it; unwrapped factories build per call.
		 * The unchecked warning comes from the raw cast for the page-view repository.
		 */
		@SuppressWarnings("unchecked")
		private void initialize(final ServiceModule serviceModuleParam,
				final PaymentFlowModule paymentFlowModuleParam, final NetModule netModuleParam,
				final ApiModule apiModuleParam,
				final NavigationControllerModule navigationControllerModuleParam,
				final AdvertisementModule advertisementModuleParam,
				final SharingModule sharingModuleParam,
				final ArticleLayoutManagerModule articleLayoutManagerModuleParam,
				final BaseCoreModule baseCoreModuleParam) {
			// Root of the graph; created without DoubleCheck because the context comes straight
			// from ServiceModule.
			this.getContextProvider = ServiceModule_GetContextFactory.create(serviceModuleParam);
			// Scoped; the first get() builds AppConfiguration from the context, and later gets
			// from any dependent return the same object.
			this.appConfigurationProvider = DoubleCheck.provider(AppConfiguration_Factory.create(getContextProvider));
			this.generalInfoProvider = DoubleCheck.provider(GeneralInfo_Factory.create(getContextProvider));
			// UserSettings needs AppConfiguration and GeneralInfo, which is why both are created
			// on the two lines above this one.
			this.userSettingsProvider = DoubleCheck.provider(UserSettings_Factory.create(getContextProvider, appConfigurationProvider, generalInfoProvider));
			// DatabaseHelper takes the four providers created so far; the search, newspaper group
			// and downloaded-article adapters below all depend on it.
			this.databaseHelperProvider = DoubleCheck.provider(DatabaseHelper_Factory.create(getContextProvider, userSettingsProvider, generalInfoProvider, appConfigurationProvider));
			// No dependencies; created before ServiceManager because ServiceManager and
			// SubscriptionsRepository share this one cache instance.
			this.subscriptionsCacheDataSourceProvider = DoubleCheck.provider(SubscriptionsCacheDataSource_Factory.create());
			// First get() resolves, in order of need, AppConfiguration, GeneralInfo, UserSettings
			// and DatabaseHelper if they are not yet built, then constructs ServiceManager around
			// them.
			this.serviceManagerProvider = DoubleCheck.provider(ServiceManager_Factory.create(getContextProvider, databaseHelperProvider, generalInfoProvider, appConfigurationProvider, subscriptionsCacheDataSourceProvider));
			this.provideAccountSettingsMigratorProvider = ServiceModule_ProvideAccountSettingsMigratorFactory.create(serviceModuleParam);
			// Uses the unscoped Migrator provider, so DeviceAuthorizationManager decides when and
			// how often to obtain a Migrator.
			this.deviceAuthorizationManagerProvider = DoubleCheck.provider(DeviceAuthorizationManager_Factory.create(userSettingsProvider, generalInfoProvider, serviceManagerProvider, provideAccountSettingsMigratorProvider));
			this.reachabilityServiceProvider = DoubleCheck.provider(ReachabilityService_Factory.create(appConfigurationProvider));
			// Combines the reachability service and ServiceManager; HotzoneController,
			// TranslationController, ReadArticlesApi and the page-view repository all reuse this
			// single instance.
			this.serviceReachabilityProvider = DoubleCheck.provider(ServiceReachability_Factory.create(reachabilityServiceProvider, serviceManagerProvider));
			this.userNotificationProvider = DoubleCheck.provider(UserNotification_Factory.create());
			this.appConfigurationRCURepositoryProvider = DoubleCheck.provider(AppConfigurationRCURepository_Factory.create(getContextProvider, serviceManagerProvider));
			// HotzoneController needs six providers, including AppConfigurationRCURepository, so
			// that repository must already exist; the analytics chain below depends on
			// HotzoneController.
			this.hotzoneControllerProvider = DoubleCheck.provider(HotzoneController_Factory.create(getContextProvider, serviceReachabilityProvider, appConfigurationProvider, userSettingsProvider, userNotificationProvider, appConfigurationRCURepositoryProvider));
			// Unscoped: each get() makes a new DebugToConsoleTracker, but only the tracker-set
			// provider below calls it.
			this.debugToConsoleTrackerProvider = DebugToConsoleTracker_Factory.create(hotzoneControllerProvider);
			this.provideAnalyticTrackersProvider = ServiceModule_ProvideAnalyticTrackersFactory.create(serviceModuleParam, debugToConsoleTrackerProvider);
			// Set multibinding with 0 single-element providers and 1 collection provider; each
			// get() copies whatever the module's tracker set contains into a new set. With one
			// tracker in the module's set, the result holds exactly one element.
			this.setOfAnalyticsTrackerProvider = SetFactory.<AnalyticsTracker>builder(0, 1).addCollectionProvider(provideAnalyticTrackersProvider).build();
			// Scoped, so the tracker set is built once, when AnalyticsService is first requested,
			// and that service keeps those trackers for the component's life.
			this.analyticsServiceProvider = DoubleCheck.provider(AnalyticsService_Factory.create(setOfAnalyticsTrackerProvider));
			// AutoTranslationRepository depends on AnalyticsService, so it is wired after the
			// analytics chain.
			this.autoTranslationRepositoryProvider = DoubleCheck.provider(AutoTranslationRepository_Factory.create(appConfigurationProvider, userSettingsProvider, analyticsServiceProvider));
			this.provideServiceMapperProvider = DoubleCheck.provider(ServiceModule_ProvideServiceMapperFactory.create(serviceModuleParam, getContextProvider));
			this.resourceUrlDownloaderProvider = DoubleCheck.provider(ResourceUrlDownloader_Factory.create(getContextProvider, generalInfoProvider, serviceManagerProvider));
			this.provideResourcesManagerProvider = DoubleCheck.provider(BaseCoreModule_ProvideResourcesManagerFactory.create(baseCoreModuleParam, getContextProvider));
			this.providePermissionHelperWrapperProvider = DoubleCheck.provider(BaseCoreModule_ProvidePermissionHelperWrapperFactory.create(baseCoreModuleParam, getContextProvider));
			this.provideDateFormatWrapperProvider = DoubleCheck.provider(BaseCoreModule_ProvideDateFormatWrapperFactory.create(baseCoreModuleParam, getContextProvider));
			this.provideSearchDbAdapterProvider = DoubleCheck.provider(ServiceModule_ProvideSearchDbAdapterFactory.create(serviceModuleParam, databaseHelperProvider));
			this.fabricCrashReportServiceProvider = DoubleCheck.provider(FabricCrashReportService_Factory.create(appConfigurationProvider));
			this.provideCrashReportServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCrashReportServiceFactory.create(serviceModuleParam, fabricCrashReportServiceProvider));
			// Scoped SubscriptionRepository from ServiceModule; BundleRepository,
			// ArticleDetailsView and ServiceLocator all see this same instance.
			this.provideSubscriptionRepositoryProvider = DoubleCheck.provider(ServiceModule_ProvideSubscriptionRepositoryFactory.create(serviceModuleParam, getContextProvider, serviceManagerProvider));
			this.providesGeneralAppInfoProvider = DoubleCheck.provider(ServiceModule_ProvidesGeneralAppInfoFactory.create(serviceModuleParam));
			// DqRequestHelper depends on GeneralAppInfo and ServiceMapper, both created above;
			// UserDataSource and SubscriptionsDataSource reuse it.
			this.provideDqRequestHelperProvider = DoubleCheck.provider(ServiceModule_ProvideDqRequestHelperFactory.create(serviceModuleParam, getContextProvider, providesGeneralAppInfoProvider, provideServiceMapperProvider));
			this.adsRepositoryProvider = DoubleCheck.provider(AdsRepository_Factory.create(getContextProvider, appConfigurationProvider, serviceManagerProvider));
			// Unscoped SharingUseCase; only SharingRepository consumes it, and that repository is
			// scoped, so in practice one use case is created per component.
			this.sharingUseCaseProvider = SharingModule_SharingUseCaseFactory.create(sharingModuleParam, appConfigurationProvider);
			this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(apiModuleParam));
			// Unscoped storage, but NightEditionRepository below is scoped and is its only
			// consumer, so one storage object is built when that repository is first needed.
			this.nightEditionStorageProvider = NightEditionStorage_Factory.create(getContextProvider, provideGsonProvider);
			this.nightEditionRepositoryProvider = DoubleCheck.provider(NightEditionRepository_Factory.create(nightEditionStorageProvider));
			this.newspaperGroupDbAdapterProvider = DoubleCheck.provider(NewspaperGroupDbAdapter_Factory.create(databaseHelperProvider));
			// NewspaperDbAdapter needs the night-edition repository and the group adapter, so both
			// are created immediately before it.
			this.newspaperDbAdapterProvider = DoubleCheck.provider(NewspaperDbAdapter_Factory.create(serviceManagerProvider, nightEditionRepositoryProvider, appConfigurationProvider, newspaperGroupDbAdapterProvider));
			this.sharingRepositoryProvider = DoubleCheck.provider(SharingRepository_Factory.create(sharingUseCaseProvider, newspaperDbAdapterProvider, analyticsServiceProvider));
			this.clientConfigRepositoryProvider = DoubleCheck.provider(ClientConfigRepository_Factory.create(getContextProvider, serviceManagerProvider));
			// Unscoped, but its only consumer, the page-view repository, is scoped below.
			this.appDeviceConfigurationJsonProvider = AppDeviceConfigurationJson_Factory.create(getContextProvider);
			this.provideOnlineServicesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideOnlineServicesRetrofitProviderFactory.create(apiModuleParam, getContextProvider, generalInfoProvider, provideGsonProvider));
			// The page-view service is built from the scoped Retrofit provider, which needs the
			// shared Gson created earlier.
			this.providePageViewAnalyticsServiceProvider = DoubleCheck.provider(ApiModule_ProvidePageViewAnalyticsServiceFactory.create(apiModuleParam, provideOnlineServicesRetrofitProvider));
			// Unscoped factory for the implementation; only the scoped interface binding on the
			// next line is exposed.
			this.pageViewAnalyticsRepositoryImplProvider = PageViewAnalyticsRepositoryImpl_Factory.create(appDeviceConfigurationJsonProvider, providePageViewAnalyticsServiceProvider, serviceManagerProvider, serviceReachabilityProvider);
			// Raw cast lets the implementation's provider serve the PageViewAnalyticsRepository
			// binding; DoubleCheck makes the first get() build one implementation that every later
			// request reuses.
			this.providePageViewAnalyticsRepository$core_releaseProvider = DoubleCheck.provider((Provider) pageViewAnalyticsRepositoryImplProvider);
			this.myLibraryCatalogProvider = DoubleCheck.provider(MyLibraryCatalog_Factory.create(serviceManagerProvider));
			this.bundleRepositoryProvider = DoubleCheck.provider(BundleRepository_Factory.create(getContextProvider, provideSubscriptionRepositoryProvider));
			// Both layout manager bindings come from the same module and the same context, but
			// each DoubleCheck keeps its own instance, so UI and background never share one.
			this.providesUiArticlePreviewLayoutManagerProvider = DoubleCheck.provider(ArticleLayoutManagerModule_ProvidesUiArticlePreviewLayoutManagerFactory.create(articleLayoutManagerModuleParam, getContextProvider));
			this.providesBackgroundArticlePreviewLayoutManagerProvider = DoubleCheck.provider(ArticleLayoutManagerModule_ProvidesBackgroundArticlePreviewLayoutManagerFactory.create(articleLayoutManagerModuleParam, getContextProvider));
			// Unscoped ReadArticlesApi; ReadingMapService is scoped, so one API object is built
			// when ReadingMapService is first requested.
			this.readArticlesApiProvider = ReadArticlesApi_Factory.create(serviceReachabilityProvider);
			this.readingMapServiceProvider = DoubleCheck.provider(ReadingMapService_Factory.create(readArticlesApiProvider));
			this.translationControllerProvider = DoubleCheck.provider(TranslationController_Factory.create(serviceReachabilityProvider, hotzoneControllerProvider, appConfigurationProvider, autoTranslationRepositoryProvider));
			this.collectionsDataServiceProvider = DoubleCheck.provider(CollectionsDataService_Factory.create());
			this.commentDataServiceProvider = DoubleCheck.provider(CommentDataService_Factory.create(serviceManagerProvider));
			this.socialDataServiceProvider = DoubleCheck.provider(SocialDataService_Factory.create());
			// Unscoped: each get() calls the AdvertisementModule method with the shared
			// AppConfiguration, producing a new AdvertisementFramework.
			this.advertisementFrameworkProvider = AdvertisementModule_AdvertisementFrameworkFactory.create(advertisementModuleParam, appConfigurationProvider);
			this.newspapersToCountriesDbAdapterProvider = DoubleCheck.provider(NewspapersToCountriesDbAdapter_Factory.create());
			this.newspapersToCategoriesDbAdapterProvider = DoubleCheck.provider(NewspapersToCategoriesDbAdapter_Factory.create());
			// Unscoped navigation providers read by ServiceLocator's Lazy fields; the public
			// provide methods call the same module methods directly.
			this.provideNavigationControllerProvider = NavigationControllerModule_ProvideNavigationControllerFactory.create(navigationControllerModuleParam);
			this.provideNavigationBarControllerProvider = NavigationControllerModule_ProvideNavigationBarControllerFactory.create(navigationControllerModuleParam);
			this.provideDownloadedArticleDbAdapterProvider = DoubleCheck.provider(ServiceModule_ProvideDownloadedArticleDbAdapterFactory.create(serviceModuleParam, databaseHelperProvider));
			this.downloadedArticlesRepositoryProvider = DoubleCheck.provider(DownloadedArticlesRepository_Factory.create(provideDownloadedArticleDbAdapterProvider));
			this.analyticTrackerServiceProvider = DoubleCheck.provider(AnalyticTrackerService_Factory.create(getContextProvider));
			this.userDataSourceProvider = DoubleCheck.provider(UserDataSource_Factory.create(provideDqRequestHelperProvider, providesGeneralAppInfoProvider));
			this.dqResponseCacheProvider = DoubleCheck.provider(DqResponseCache_Factory.create());
			this.xmlNodeToUserSocialProfileMapperProvider = DoubleCheck.provider(XmlNodeToUserSocialProfileMapper_Factory.create());
			this.xmlNodeToUserProfileSparseArrayProvider = DoubleCheck.provider(XmlNodeToUserProfileSparseArray_Factory.create());
			this.xmlNodeToUpdateAccountStatusCCMapperProvider = DoubleCheck.provider(XmlNodeToUpdateAccountStatusCCMapper_Factory.create());
			// UserProfileRepository takes the user data source, the shared response cache and
			// three mappers; TrialBannerController and ServiceLocator use this instance.
			this.userProfileRepositoryProvider = DoubleCheck.provider(UserProfileRepository_Factory.create(userDataSourceProvider, dqResponseCacheProvider, xmlNodeToUserSocialProfileMapperProvider, xmlNodeToUserProfileSparseArrayProvider, xmlNodeToUpdateAccountStatusCCMapperProvider));
			this.appConfigurationRCUAdapterProvider = DoubleCheck.provider(AppConfigurationRCUAdapter_Factory.create(getContextProvider, appConfigurationProvider, appConfigurationRCURepositoryProvider));
			// Unscoped DeepLinking factory with an unscoped use-case factory, so each get() builds
			// a new DeepLinking and a new ApplyRadianAccessUseCase.
			this.deepLinkingProvider = DeepLinking_Factory.create(appConfigurationProvider, myLibraryCatalogProvider, provideResourcesManagerProvider, serviceManagerProvider, ApplyRadianAccessUseCase_Factory.create());
			this.subscriptionsDataSourceProvider = DoubleCheck.provider(SubscriptionsDataSource_Factory.create(provideDqRequestHelperProvider));
			// Unscoped, so SubscriptionsRepository captures a provider rather than one
			// TrialEligibilityService and gets a new service whenever it calls get().
			this.provideTrialEligibilityServiceProvider = NetModule_ProvideTrialEligibilityServiceFactory.create(netModuleParam, serviceManagerProvider);
			this.xmlNodeToSubscriptionListMapperProvider = DoubleCheck.provider(XmlNodeToSubscriptionListMapper_Factory.create());
			// Last in order because it needs the data source, the cache shared with
			// ServiceManager, the trial service provider and the mapper created above.
			this.subscriptionsRepositoryProvider = DoubleCheck.provider(SubscriptionsRepository_Factory.create(subscriptionsDataSourceProvider, subscriptionsCacheDataSourceProvider, provideTrialEligibilityServiceProvider, xmlNodeToSubscriptionListMapperProvider, appConfigurationProvider));
		}

		/**
		 * Scoped: repeated calls return the same DatabaseHelper, built on the first call together
		 * with any dependencies not yet created.
		 */
		@Override
		public DatabaseHelper provideDatabaseHelper() {
			return databaseHelperProvider.get();
		}

		/**
		 * Calls the module method on each request rather than using the stored provider, so
		 * whether callers share a NavigationController depends on NavigationControllerModule.
		 */
		@Override
		public NavigationController provideNavigationController() {
			return NavigationControllerModule_ProvideNavigationControllerFactory.provideNavigationController(navigationControllerModule);
		}

		@Override
		public NavigationBarController provideNavigationBarController() {
			return NavigationControllerModule_ProvideNavigationBarControllerFactory.provideNavigationBarController(navigationControllerModule);
		}

		@Override
		public DeviceAuthorizationManager provideDeviceAuthorizationManager() {
			return deviceAuthorizationManagerProvider.get();
		}

		@Override
		public UserSettings provideUserSettings() {
			return userSettingsProvider.get();
		}

		@Override
		public AppConfiguration provideAppConfiguration() {
			return appConfigurationProvider.get();
		}

		@Override
		public AutoTranslationRepository provideAutoTranslationRepository() {
			return autoTranslationRepositoryProvider.get();
		}

		@Override
		public GeneralInfo provideGeneralInfo() {
			return generalInfoProvider.get();
		}

		/**
		 * Builds a new set on each call from a freshly made DebugToConsoleTracker; it does not
		 * return the set held by AnalyticsService, so trackers obtained here are separate from the
		 * ones that service uses.
		 */
		@Override
		public Set<AnalyticsTracker> provideAnalyticTrackers() {
			return SetBuilder.<AnalyticsTracker>newSetBuilder(1).addAll(provideAnalyticTrackers2()).build();
		}

		@Override
		public AnalyticsService provideAnalyticsService() {
			return analyticsServiceProvider.get();
		}

		@Override
		public HotzoneController provideHotzoneController() {
			return hotzoneControllerProvider.get();
		}

		@Override
		public ServiceMapper provideServiceMapper() {
			return provideServiceMapperProvider.get();
		}

		@Override
		public ResourceUrlDownloader provideResourceUrlDownloader() {
			return resourceUrlDownloaderProvider.get();
		}

		@Override
		public ServiceManager provideServiceManager() {
			return serviceManagerProvider.get();
		}

		/**
		 * Reads the Context from ServiceModule on each call, the same source getContextProvider
		 * uses.
		 */
		@Override
		public Context provideContext() {
			return ServiceModule_GetContextFactory.getContext(serviceModule);
		}

		@Override
		public ResourcesManager provideResourcesManager() {
			return provideResourcesManagerProvider.get();
		}

		@Override
		public PermissionHelperWrapper providePermissionHelperWrapper() {
			return providePermissionHelperWrapperProvider.get();
		}

		@Override
		public DateFormatWrapper provideDateFormatWrapper() {
			return provideDateFormatWrapperProvider.get();
		}

		/**
		 * Not cached: each call asks AdvertisementModule for a new AdvertisementFramework built on
		 * the shared AppConfiguration; ArticleDetailsView injection also goes through here.
		 */
		@Override
		public AdvertisementFramework provideAdvertisementFramework() {
			return AdvertisementModule_AdvertisementFrameworkFactory.advertisementFramework(advertisementModule, appConfigurationProvider.get());
		}

		/**
		 * Each call asks NetModule for a TrialEligibilityService around the shared ServiceManager;
		 * TrialBannerController injection uses this method.
		 */
		@Override
		public TrialEligibilityService provideTrialEligibilityService() {
			return NetModule_ProvideTrialEligibilityServiceFactory.provideTrialEligibilityService(netModule, serviceManagerProvider.get());
		}

		@Override
		public LocalFtsSearchDbAdapter provideLocalFtsSearchDbAdapter() {
			return provideSearchDbAdapterProvider.get();
		}

		@Override
		public CrashReportService provideCrashReportService() {
			return provideCrashReportServiceProvider.get();
		}

		/**
		 * Goes to ServiceModule on each call, matching the unscoped provider used by
		 * DeviceAuthorizationManager.
		 */
		@Override
		public Migrator provideAccountSettingsMigrator() {
			return ServiceModule_ProvideAccountSettingsMigratorFactory.provideAccountSettingsMigrator(serviceModule);
		}

		@Override
		public SubscriptionRepository provideSubscriptionRepository() {
			return provideSubscriptionRepositoryProvider.get();
		}

		@Override
		public DqRequestHelper provideDqRequestHelper() {
			return provideDqRequestHelperProvider.get();
		}

		/**
		 * Builds an IssueDataSource on each call from shared AppConfiguration, GeneralInfo and
		 * DqRequestHelper plus the module's Context; nothing here caches it.
		 */
		@Override
		public IssueDataSource provideIssueDataSource() {
			return ServiceModule_ProvideIssueDataSourceFactory.provideIssueDataSource(serviceModule, appConfigurationProvider.get(), ServiceModule_GetContextFactory.getContext(serviceModule), generalInfoProvider.get(), provideDqRequestHelperProvider.get());
		}

		/**
		 * Each call creates a new IssueDataSource through provideIssueDataSource(), a new mapper
		 * from PaymentFlowModule and a new XmlNodeToIssueAccessStatusMapper, then lets
		 * ServiceModule assemble the repository.
		 */
		@Override
		public IssueRepository provideIssueRepository() {
			return ServiceModule_ProvideIssueRepositoryFactory.provideIssueRepository(serviceModule, provideIssueDataSource(), PaymentFlowModule_ProvideMapperFactory.provideMapper(paymentFlowModule), new XmlNodeToIssueAccessStatusMapper());
		}

		@Override
		public GeneralAppInfo provideGeneralAppInfo() {
			return providesGeneralAppInfoProvider.get();
		}

		@Override
		public AdsRepository provideAdsRepository() {
			return adsRepositoryProvider.get();
		}

		@Override
		public SharingRepository provideSharing() {
			return sharingRepositoryProvider.get();
		}

		@Override
		public ClientConfigRepository provideClientConfigRepository() {
			return clientConfigRepositoryProvider.get();
		}

		/**
		 * Returns the single repository instance behind the interface binding; the first call
		 * builds the implementation with its analytics service, ServiceManager and
		 * ServiceReachability.
		 */
		@Override
		public PageViewAnalyticsRepository providePageViewAnalyticsRepository() {
			return providePageViewAnalyticsRepository$core_releaseProvider.get();
		}

		@Override
		public MyLibraryCatalog provideMyLibraryCatalog() {
			return myLibraryCatalogProvider.get();
		}

		@Override
		public NewspaperDbAdapter provideNewspaperDbAdapter() {
			return newspaperDbAdapterProvider.get();
		}

		@Override
		public BundleRepository provideBundleRepository() {
			return bundleRepositoryProvider.get();
		}

		/**
		 * UI variant of the layout manager; no inject method in this component hands it out, so it
		 * reaches callers only through this method.
		 */
		@Override
		public ArticlePreviewLayoutManager provideUiArticlePreviewLayoutManager() {
			return providesUiArticlePreviewLayoutManagerProvider.get();
		}

		@Override
		public ArticlePreviewLayoutManager provideBackgroundArticlePreviewLayoutManager() {
			return providesBackgroundArticlePreviewLayoutManagerProvider.get();
		}

		/**
		 * Does nothing to the instance: no members are written for OfflineActionsDataProvider
		 * here.
		 */
		@Override
		public void inject(OfflineActionsDataProvider offlineActionsDataProvider) {
		}

		@Override
		public void inject(ArticleDetailsView articleDetailsView) {
			injectArticleDetailsView(articleDetailsView);
		}

		@Override
		public void inject(CollectionDataProvider collectionDataProvider) {
			injectCollectionDataProvider(collectionDataProvider);
		}

		@Override
		public void inject(ProfileFeedDataProvider profileFeedDataProvider) {
			injectProfileFeedDataProvider(profileFeedDataProvider);
		}

		@Override
		public void inject(HomeFeedDataProvider homeFeedDataProvider) {
			injectHomeFeedDataProvider(homeFeedDataProvider);
		}

		@Override
		public void inject(CategoryDataProvider categoryDataProvider) {
			injectCategoryDataProvider(categoryDataProvider);
		}

		@Override
		public void inject(TextViewFeedDataProvider textViewFeedDataProvider) {
			injectTextViewFeedDataProvider(textViewFeedDataProvider);
		}

		@Override
		public void inject(ArticleCollectionsPresenter articleCollectionsPresenter) {
			injectArticleCollectionsPresenter(articleCollectionsPresenter);
		}

		@Override
		public void inject(PageSetCollectionsPresenter pageSetCollectionsPresenter) {
			injectPageSetCollectionsPresenter(pageSetCollectionsPresenter);
		}

		@Override
		public void inject(SmartPopupWindow smartPopupWindow) {
			injectSmartPopupWindow(smartPopupWindow);
		}

		@Override
		public void inject(BaseCommentsThreadView baseCommentsThreadView) {
			injectBaseCommentsThreadView(baseCommentsThreadView);
		}

		@Override
		public void inject(AddCommentView addCommentView) {
			injectAddCommentView(addCommentView);
		}

		@Override
		public void inject(ArticleVotePresenter articleVotePresenter) {
			injectArticleVotePresenter(articleVotePresenter);
		}

		/**
		 * Leaves the passed ServiceReachability untouched; the scoped instance from
		 * serviceReachabilityProvider is not involved in this call.
		 */
		@Override
		public void inject(ServiceReachability serviceReachability) {
		}

		@Override
		public void inject(PageViewAnalyticsRepository pageViewAnalyticsRepository) {
		}

		@Override
		public void inject(OrderHelperBuilder orderHelperBuilder) {
		}

		/**
		 * Fills ServiceLocator's fields through injectServiceLocator, mixing instances resolved
		 * now with Lazy handles resolved on first use.
		 */
		@Override
		public void inject(ServiceLocator serviceLocator) {
			injectServiceLocator(serviceLocator);
		}

		@Override
		public void inject(DeviceAuthorizationChecker deviceAuthorizationChecker) {
			injectDeviceAuthorizationChecker(deviceAuthorizationChecker);
		}

		@Override
		public void inject(Session session) {
			injectSession(session);
		}

		@Override
		public void inject(SubscriptionRepository subscriptionRepository) {
		}

		@Override
		public void inject(TrialBannerController trialBannerController) {
			injectTrialBannerController(trialBannerController);
		}

		@Override
		public void inject(ArticleToolsBlock articleToolsBlock) {
			injectArticleToolsBlock(articleToolsBlock);
		}

		@Override
		public void inject(OAuthAuthorizationDialog oAuthAuthorizationDialog) {
			injectOAuthAuthorizationDialog(oAuthAuthorizationDialog);
		}

		/**
		 * Sets fields in a fixed order; a failure in one provider leaves the later fields unset.
		 * The advertisement framework and UserRepository are new per injection, while the
		 * remaining objects are the component's shared instances.
		 */
		private ArticleDetailsView injectArticleDetailsView(ArticleDetailsView instance) {
			ArticleDetailsView_MembersInjector.injectAdvertisementViewBuilder(instance, provideAdvertisementFramework());
			ArticleDetailsView_MembersInjector.injectMBundleRepository(instance, bundleRepositoryProvider.get());
			ArticleDetailsView_MembersInjector.injectMUserRepository(instance, userRepository());
			ArticleDetailsView_MembersInjector.injectMSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
			ArticleDetailsView_MembersInjector.injectMReadingMapService(instance, readingMapServiceProvider.get());
			ArticleDetailsView_MembersInjector.injectMAdsRepository(instance, adsRepositoryProvider.get());
			ArticleDetailsView_MembersInjector.injectTranslationController(instance, translationControllerProvider.get());
			return instance;
		}

		/**
		 * Gives the feed provider the shared background layout manager, so every
		 * CollectionDataProvider injected by this component uses the same one.
		 */
		private CollectionDataProvider injectCollectionDataProvider(CollectionDataProvider instance) {
			CollectionDataProvider_MembersInjector.injectMLayoutManager(instance, providesBackgroundArticlePreviewLayoutManagerProvider.get());
			return instance;
		}

		private ProfileFeedDataProvider injectProfileFeedDataProvider(ProfileFeedDataProvider instance) {
			ProfileFeedDataProvider_MembersInjector.injectMLayoutManager(instance, providesBackgroundArticlePreviewLayoutManagerProvider.get());
			return instance;
		}

		private HomeFeedDataProvider injectHomeFeedDataProvider(HomeFeedDataProvider instance) {
			HomeFeedDataProvider_MembersInjector.injectMLayoutManager(instance, providesBackgroundArticlePreviewLayoutManagerProvider.get());
			return instance;
		}

		/**
		 * Same background layout manager as the other feed data providers; a change to that
		 * binding affects all five of them at once.
		 */
		private CategoryDataProvider injectCategoryDataProvider(CategoryDataProvider instance) {
			CategoryDataProvider_MembersInjector.injectMLayoutManager(instance, providesBackgroundArticlePreviewLayoutManagerProvider.get());
			return instance;
		}

		private TextViewFeedDataProvider injectTextViewFeedDataProvider(TextViewFeedDataProvider instance) {
			TextViewFeedDataProvider_MembersInjector.injectLayoutManager(instance, providesBackgroundArticlePreviewLayoutManagerProvider.get());
			return instance;
		}

		/**
		 * Both collections presenters receive the one scoped CollectionsDataService, the same
		 * object that SmartPopupWindow, ArticleToolsBlock and ServiceLocator get.
		 */
		private ArticleCollectionsPresenter injectArticleCollectionsPresenter(ArticleCollectionsPresenter instance) {
			CollectionsPresenter_MembersInjector.injectMCollectionsService(instance, collectionsDataServiceProvider.get());
			return instance;
		}

		private PageSetCollectionsPresenter injectPageSetCollectionsPresenter(PageSetCollectionsPresenter instance) {
			CollectionsPresenter_MembersInjector.injectMCollectionsService(instance, collectionsDataServiceProvider.get());
			return instance;
		}

		/**
		 * Shared CollectionsDataService, AppConfiguration and UserSettings; each get() returns the
		 * instance already built for this component, or builds it first.
		 */
		private SmartPopupWindow injectSmartPopupWindow(SmartPopupWindow instance) {
			SmartPopupWindow_MembersInjector.injectMCollectionsService(instance, collectionsDataServiceProvider.get());
			SmartPopupWindow_MembersInjector.injectMAppConfiguration(instance, appConfigurationProvider.get());
			SmartPopupWindow_MembersInjector.injectUserSettings(instance, userSettingsProvider.get());
			return instance;
		}

		/**
		 * Comment views share one scoped CommentDataService; AddCommentView below receives the
		 * same object.
		 */
		private BaseCommentsThreadView injectBaseCommentsThreadView(BaseCommentsThreadView instance) {
			BaseCommentsThreadView_MembersInjector.injectMCommentsService(instance, commentDataServiceProvider.get());
			BaseCommentsThreadView_MembersInjector.injectMAppConfiguration(instance, appConfigurationProvider.get());
			return instance;
		}

		private AddCommentView injectAddCommentView(AddCommentView instance) {
			AddCommentView_MembersInjector.injectMCommentService(instance, commentDataServiceProvider.get());
			return instance;
		}

		private ArticleVotePresenter injectArticleVotePresenter(ArticleVotePresenter instance) {
			ArticleVotePresenter_MembersInjector.injectMSocialService(instance, socialDataServiceProvider.get());
			return instance;
		}

		/**
		 * Writes about three dozen fields. Most are DoubleCheck.lazy handles, so their objects are
		 * built only when ServiceLocator first reads them; the fields filled with a direct get()
		 * are built right now, along with their dependency chains.
		 */
		private ServiceLocator injectServiceLocator(ServiceLocator instance) {
			ServiceLocator_MembersInjector.injectMContext(instance, ServiceModule_GetContextFactory.getContext(serviceModule));
			// For a scoped provider the Lazy resolves to the component's single UserSettings; only
			// the timing of creation is deferred.
			ServiceLocator_MembersInjector.injectMUserSettings(instance, DoubleCheck.<UserSettings>lazy(userSettingsProvider));
			ServiceLocator_MembersInjector.injectMDatabaseHelper(instance, databaseHelperProvider.get());
			ServiceLocator_MembersInjector.injectMyLibraryCatalog(instance, DoubleCheck.<MyLibraryCatalog>lazy(myLibraryCatalogProvider));
			ServiceLocator_MembersInjector.injectMResourceUrlDownloader(instance, DoubleCheck.<ResourceUrlDownloader>lazy(resourceUrlDownloaderProvider));
			// The advertisement provider is unscoped, so this Lazy builds and caches its own
			// AdvertisementFramework; two injected ServiceLocators would hold two different
			// frameworks.
			ServiceLocator_MembersInjector.injectMAdvertisementFramework(instance, DoubleCheck.<AdvertisementFramework>lazy(advertisementFrameworkProvider));
			ServiceLocator_MembersInjector.injectMUserNotification(instance, DoubleCheck.<UserNotification>lazy(userNotificationProvider));
			ServiceLocator_MembersInjector.injectMAppConfiguration(instance, DoubleCheck.<AppConfiguration>lazy(appConfigurationProvider));
			ServiceLocator_MembersInjector.injectNewspapersToCountriesDbAdapter(instance, DoubleCheck.<NewspapersToCountriesDbAdapter>lazy(newspapersToCountriesDbAdapterProvider));
			ServiceLocator_MembersInjector.injectNewspapersToCategoriesDbAdapter(instance, DoubleCheck.<NewspapersToCategoriesDbAdapter>lazy(newspapersToCategoriesDbAdapterProvider));
			// Unscoped navigation providers: each Lazy keeps the first object it gets, so sharing
			// with other callers depends on the module.
			ServiceLocator_MembersInjector.injectMNavigationController(instance, DoubleCheck.<NavigationController>lazy(provideNavigationControllerProvider));
			ServiceLocator_MembersInjector.injectMNavBarController(instance, DoubleCheck.<NavigationBarController>lazy(provideNavigationBarControllerProvider));
			ServiceLocator_MembersInjector.injectMNewspaperDbAdapter(instance, DoubleCheck.<NewspaperDbAdapter>lazy(newspaperDbAdapterProvider));
			ServiceLocator_MembersInjector.injectMNewspaperGroupDbAdapter(instance, DoubleCheck.<NewspaperGroupDbAdapter>lazy(newspaperGroupDbAdapterProvider));
			ServiceLocator_MembersInjector.injectMSearchDbAdapter(instance, DoubleCheck.<LocalFtsSearchDbAdapter>lazy(provideSearchDbAdapterProvider));
			ServiceLocator_MembersInjector.injectMDownloadedArticlesRepository(instance, DoubleCheck.<DownloadedArticlesRepository>lazy(downloadedArticlesRepositoryProvider));
			// Eager: calling get() here builds AnalyticsService, and with it the tracker set and
			// HotzoneController chain, during injection if not already created.
			ServiceLocator_MembersInjector.injectMAnalyticsTracker(instance, analyticsServiceProvider.get());
			ServiceLocator_MembersInjector.injectMCrashReportService(instance, provideCrashReportServiceProvider.get());
			ServiceLocator_MembersInjector.injectMCustomAnalyticsTracker(instance, DoubleCheck.<AnalyticTrackerService>lazy(analyticTrackerServiceProvider));
			ServiceLocator_MembersInjector.injectMReadingMapService(instance, DoubleCheck.<ReadingMapService>lazy(readingMapServiceProvider));
			ServiceLocator_MembersInjector.injectMHotzoneController(instance, DoubleCheck.<HotzoneController>lazy(hotzoneControllerProvider));
			// Eager: building TranslationController also resolves ServiceReachability,
			// HotzoneController, AppConfiguration and AutoTranslationRepository, which in turn
			// needs AnalyticsService.
			ServiceLocator_MembersInjector.injectMTranslationController(instance, translationControllerProvider.get());
			ServiceLocator_MembersInjector.injectMGeneralInfo(instance, generalInfoProvider.get());
			ServiceLocator_MembersInjector.injectMServiceManager(instance, DoubleCheck.<ServiceManager>lazy(serviceManagerProvider));
			ServiceLocator_MembersInjector.injectMServiceReachable(instance, DoubleCheck.<ServiceReachability>lazy(serviceReachabilityProvider));
			ServiceLocator_MembersInjector.injectMDeviceAuthorizationManager(instance, DoubleCheck.<DeviceAuthorizationManager>lazy(deviceAuthorizationManagerProvider));
			ServiceLocator_MembersInjector.injectMCollectionsDataService(instance, collectionsDataServiceProvider.get());
			ServiceLocator_MembersInjector.injectMUserProfileRepository(instance, DoubleCheck.<UserProfileRepository>lazy(userProfileRepositoryProvider));
			ServiceLocator_MembersInjector.injectMLayoutManagerBackground(instance, DoubleCheck.<ArticlePreviewLayoutManager>lazy(providesBackgroundArticlePreviewLayoutManagerProvider));
			ServiceLocator_MembersInjector.injectMAdsRepository(instance, adsRepositoryProvider.get());
			ServiceLocator_MembersInjector.injectMSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
			// Eager resolution of the page-view repository, which builds the Retrofit provider and
			// Gson on first use.
			ServiceLocator_MembersInjector.injectMPageViewAnalyticsRepository(instance, providePageViewAnalyticsRepository$core_releaseProvider.get());
			ServiceLocator_MembersInjector.injectClientConfigRepository(instance, DoubleCheck.<ClientConfigRepository>lazy(clientConfigRepositoryProvider));
			ServiceLocator_MembersInjector.injectAppConfigurationOnlineRepository(instance, DoubleCheck.<AppConfigurationRCURepository>lazy(appConfigurationRCURepositoryProvider));
			ServiceLocator_MembersInjector.injectAppConfigurationRCUAdapter(instance, DoubleCheck.<AppConfigurationRCUAdapter>lazy(appConfigurationRCUAdapterProvider));
			// Unscoped DeepLinking: this Lazy builds its own instance on first read, separate from
			// the one OAuthAuthorizationDialog receives.
			ServiceLocator_MembersInjector.injectDeepLinker(instance, DoubleCheck.<DeepLinking>lazy(deepLinkingProvider));
			ServiceLocator_MembersInjector.injectSharingRepository(instance, sharingRepositoryProvider.get());
			return instance;
		}

		/**
		 * All five dependencies are resolved immediately; the navigation controller comes straight
		 * from the module method instead of a stored provider.
		 */
		private DeviceAuthorizationChecker injectDeviceAuthorizationChecker(
				DeviceAuthorizationChecker instance) {
			DeviceAuthorizationChecker_MembersInjector.injectManager(instance, deviceAuthorizationManagerProvider.get());
			DeviceAuthorizationChecker_MembersInjector.injectMServiceManager(instance, serviceManagerProvider.get());
			DeviceAuthorizationChecker_MembersInjector.injectMGeneralInfo(instance, generalInfoProvider.get());
			DeviceAuthorizationChecker_MembersInjector.injectMUserSettings(instance, userSettingsProvider.get());
			DeviceAuthorizationChecker_MembersInjector.injectNavigationController(instance, NavigationControllerModule_ProvideNavigationControllerFactory.provideNavigationController(navigationControllerModule));
			return instance;
		}

		/**
		 * Session gets the shared UserSettings and the shared AnalyticsService, so tracking from
		 * Session goes through the same trackers as the rest of the component.
		 */
		private Session injectSession(Session instance) {
			Session_MembersInjector.injectMSettings(instance, userSettingsProvider.get());
			Session_MembersInjector.injectMAnalyticsTracker(instance, analyticsServiceProvider.get());
			return instance;
		}

		/**
		 * Mixes per-call and shared objects: the trial service is new each injection, while the
		 * subscriptions and user profile repositories are the component's single instances.
		 */
		private TrialBannerController injectTrialBannerController(TrialBannerController instance) {
			TrialBannerController_MembersInjector.injectMTrialService(instance, provideTrialEligibilityService());
			TrialBannerController_MembersInjector.injectMSubscriptionsRepository(instance, subscriptionsRepositoryProvider.get());
			TrialBannerController_MembersInjector.injectMUserRepository(instance, userProfileRepositoryProvider.get());
			return instance;
		}

		/**
		 * All four dependencies are the component's shared instances, resolved at injection time.
		 */
		private ArticleToolsBlock injectArticleToolsBlock(ArticleToolsBlock instance) {
			ArticleToolsBlock_MembersInjector.injectCollectionsService(instance, collectionsDataServiceProvider.get());
			ArticleToolsBlock_MembersInjector.injectConfig(instance, appConfigurationProvider.get());
			ArticleToolsBlock_MembersInjector.injectUserSettings(instance, userSettingsProvider.get());
			ArticleToolsBlock_MembersInjector.injectServiceManager(instance, serviceManagerProvider.get());
			return instance;
		}

		/**
		 * Receives a DeepLinking built by deepLinking(), so each dialog injection gets a new
		 * DeepLinking and use case on top of shared services.
		 */
		private OAuthAuthorizationDialog injectOAuthAuthorizationDialog(
				OAuthAuthorizationDialog instance) {
			OAuthAuthorizationDialog_MembersInjector.injectDeepLinking(instance, deepLinking());
			return instance;
		}
	}
}
