/*
 * Builds the service-level object graph and hands its objects out through the OemServiceComponent
 * interface. A Builder collects module instances and passes them to OemServiceComponentImpl. Its
 * constructor runs initialize once, which wires one provider field per binding in dependency
 * order. Most providers are wrapped in DoubleCheck, so each of those objects is created on first
 * request and then shared by every accessor and injection method for the life of the component.
 * The unwrapped providers build a new object on every request. Callers either pull objects through
 * the provide* accessors or pass existing objects to the inject overloads, which fill their
 * members from those same providers.
 */
package com.evsanor.pressreader.android.oem.di;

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
import com.evsanor.pressreader.android.di.AdvertisementModule;
import com.evsanor.pressreader.android.di.AdvertisementModule_AdvertisementFrameworkFactory;
import com.evsanor.pressreader.android.di.ArticleLayoutManagerModule;
import com.evsanor.pressreader.android.di.ArticleLayoutManagerModule_ProvidesBackgroundArticlePreviewLayoutManagerFactory;
import com.evsanor.pressreader.android.di.ArticleLayoutManagerModule_ProvidesUiArticlePreviewLayoutManagerFactory;
import com.evsanor.pressreader.android.di.BaseCoreModule;
import com.evsanor.pressreader.android.di.BaseCoreModule_ProvideDateFormatWrapperFactory;
import com.evsanor.pressreader.android.di.BaseCoreModule_ProvidePermissionHelperWrapperFactory;
import com.evsanor.pressreader.android.di.BaseCoreModule_ProvideResourcesManagerFactory;
import com.evsanor.pressreader.android.di.PaymentFlowModule;
import com.evsanor.pressreader.android.di.PaymentFlowModule_ProvideMapperFactory;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.di.ServiceLocator_MembersInjector;
import com.evsanor.pressreader.android.di.ServiceModule;
import com.evsanor.pressreader.android.di.ServiceModule_GetContextFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideAccountSettingsMigratorFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideAnalyticTrackersFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideCrashReportServiceFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideDownloadedArticleDbAdapterFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideDqRequestHelperFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideIssueDataSourceFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideIssueRepositoryFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideSearchDbAdapterFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideServiceMapperFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvideSubscriptionRepositoryFactory;
import com.evsanor.pressreader.android.di.ServiceModule_ProvidesGeneralAppInfoFactory;
import com.evsanor.pressreader.android.di.SharingModule;
import com.evsanor.pressreader.android.di.SharingModule_SharingUseCaseFactory;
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
 * rawtypes is needed for the raw Provider cast that exposes PageViewAnalyticsRepositoryImpl under
 * its interface in initialize. unchecked covers that cast and the generic SetFactory and
 * SetBuilder calls for the tracker set.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerOemServiceComponent {
  // There is no public constructor; a component is reached only through builder() and
  // Builder.build().
  private DaggerOemServiceComponent() {}

  // Each call returns a new, empty Builder, so two callers never share module choices through it.
  public static Builder builder() {
    return new Builder();
  }

  // Holds module instances until build(). Each setter overwrites any earlier value and returns
  // this same builder for chaining. At build time a field still null either makes build throw
  // (ServiceModule, AdvertisementModule) or is replaced by a default-constructed module.
  public static final class Builder {
    private ServiceModule serviceModule;

    private PaymentFlowModule paymentFlowModule;

    private NetModule netModule;

    private OemNavigationControllerModule oemNavigationControllerModule;

    private AdvertisementModule advertisementModule;

    private SharingModule sharingModule;

    private ArticleLayoutManagerModule articleLayoutManagerModule;

    private BaseCoreModule baseCoreModule;

    private ApiModule apiModule;

    private Builder() {}

    public Builder serviceModule(ServiceModule serviceModule) {
      // checkNotNull throws NullPointerException right here for a null argument. A null module is
      // therefore reported at the setter and never reaches build or a factory. Every other setter
      // below follows the same rule.
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder paymentFlowModule(PaymentFlowModule paymentFlowModule) {
      this.paymentFlowModule = Preconditions.checkNotNull(paymentFlowModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * The navigation module type lives in this package; it is the source of both the
     * NavigationController and NavigationBarController bindings.
     */
    public Builder oemNavigationControllerModule(
        OemNavigationControllerModule oemNavigationControllerModule) {
      this.oemNavigationControllerModule = Preconditions.checkNotNull(oemNavigationControllerModule);
      return this;
    }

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

    public Builder baseCoreModule(BaseCoreModule baseCoreModule) {
      this.baseCoreModule = Preconditions.checkNotNull(baseCoreModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * Fills in missing optional modules and then creates the component. The checks run in field
     * order. If both required modules are missing, the exception names ServiceModule, and the
     * defaults between the two checks are still written into this builder before
     * AdvertisementModule fails.
     */
    public OemServiceComponent build() {
      // ServiceModule gets no default because it supplies the Context and many other bindings.
      // checkBuilderRequirement throws IllegalStateException naming the class when the setter was
      // never called.
      Preconditions.checkBuilderRequirement(serviceModule, ServiceModule.class);
      // Optional modules are created with their no-argument constructor only when unset. A module
      // passed to a setter is always kept as given.
      if (paymentFlowModule == null) {
        this.paymentFlowModule = new PaymentFlowModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      if (oemNavigationControllerModule == null) {
        this.oemNavigationControllerModule = new OemNavigationControllerModule();
      }
      // AdvertisementModule is the second required module. Without a call to
      // advertisementModule(...), build fails here with IllegalStateException.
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
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // Each call creates a separate component with its own providers, so per-component singletons
      // are not shared between two builds. Calling build twice on one builder reuses the same
      // module objects, because build stores its defaults back into the builder fields.
      return new OemServiceComponentImpl(serviceModule, paymentFlowModule, netModule, oemNavigationControllerModule, advertisementModule, sharingModule, articleLayoutManagerModule, baseCoreModule, apiModule);
    }
  }

  // Implements every accessor and injection method on top of the provider fields set in
  // initialize. Only four modules are kept as fields, because later methods call their static
  // factory helpers directly. The other modules are used only while initialize creates providers.
  private static final class OemServiceComponentImpl implements OemServiceComponent {
    private final OemServiceComponentImpl oemServiceComponentImpl = this;

    /**
     * Read by the accessors that bypass providers: provideContext, provideAccountSettingsMigrator,
     * provideIssueDataSource, provideIssueRepository and the Context lookups in userRepository and
     * injectServiceLocator.
     */
    private final ServiceModule serviceModule;

    /**
     * Kept so that provideAdvertisementFramework can ask the module for a framework on every call.
     */
    private final AdvertisementModule advertisementModule;

    /**
     * Kept so that provideTrialEligibilityService can ask the module for a new service on every
     * call.
     */
    private final NetModule netModule;

    /**
     * Kept so that provideIssueRepository can fetch the payment-flow mapper from it on every call.
     */
    private final PaymentFlowModule paymentFlowModule;

    /**
     * Not memoized: each get asks ServiceModule for the Context again. Almost every provider below
     * is built on top of this one.
     */
    private Provider<Context> getContextProvider;

    private Provider<AppConfiguration> appConfigurationProvider;

    private Provider<GeneralInfo> generalInfoProvider;

    private Provider<UserSettings> userSettingsProvider;

    private Provider<DatabaseHelper> databaseHelperProvider;

    private Provider<SubscriptionsCacheDataSource> subscriptionsCacheDataSourceProvider;

    private Provider<ServiceManager> serviceManagerProvider;

    private Provider<Gson> provideGsonProvider;

    /**
     * Unscoped, so each get builds a new NightEditionStorage. Its only consumer here is the scoped
     * NightEditionRepository, which asks for it once.
     */
    private Provider<NightEditionStorage> nightEditionStorageProvider;

    private Provider<NightEditionRepository> nightEditionRepositoryProvider;

    private Provider<NewspaperGroupDbAdapter> newspaperGroupDbAdapterProvider;

    private Provider<NewspaperDbAdapter> newspaperDbAdapterProvider;

    private Provider<ReachabilityService> reachabilityServiceProvider;

    private Provider<ServiceReachability> serviceReachabilityProvider;

    private Provider<ClientConfigRepository> clientConfigRepositoryProvider;

    private Provider<NavigationController> provideNavigationControllerProvider;

    private Provider<NavigationBarController> provideNavBarControllerProvider;

    /**
     * Unscoped: each get calls ServiceModule's migrator method again. No Migrator is cached by
     * this component.
     */
    private Provider<Migrator> provideAccountSettingsMigratorProvider;

    private Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider;

    private Provider<AutoTranslationRepository> autoTranslationRepositoryProvider;

    private Provider<DebugToConsoleTracker> debugToConsoleTrackerProvider;

    private Provider<HotzoneController> hotzoneControllerProvider;

    /**
     * This is the multibound set that AnalyticsService receives. It is filled from
     * provideAnalyticTrackersProvider, the set contributed by ServiceModule.
     */
    private Provider<Set<AnalyticsTracker>> setOfAnalyticsTrackerProvider;

    /**
     * The raw contribution from ServiceModule, built around a DebugToConsoleTracker. It is
     * unscoped, so each get produces a new set from a new tracker.
     */
    private Provider<Set<AnalyticsTracker>> provideAnalyticTrackersProvider;

    private Provider<UserNotification> userNotificationProvider;

    private Provider<AppConfigurationRCURepository> appConfigurationRCURepositoryProvider;

    private Provider<AnalyticsService> analyticsServiceProvider;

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

    private Provider<SharingRepository> sharingRepositoryProvider;

    private Provider<AppDeviceConfigurationJson> appDeviceConfigurationJsonProvider;

    private Provider<OnlineServicesRetrofitProvider> provideOnlineServicesRetrofitProvider;

    private Provider<PageViewAnalyticsService> providePageViewAnalyticsServiceProvider;

    private Provider<PageViewAnalyticsRepositoryImpl> pageViewAnalyticsRepositoryImplProvider;

    /**
     * Exposes the single scoped PageViewAnalyticsRepositoryImpl under its interface type. Every
     * request for PageViewAnalyticsRepository, from the accessor or from ServiceLocator, receives
     * this one instance.
     */
    private Provider<PageViewAnalyticsRepository> providePageViewAnalyticsRepository$core_releaseProvider;

    private Provider<MyLibraryCatalog> myLibraryCatalogProvider;

    private Provider<BundleRepository> bundleRepositoryProvider;

    /**
     * Two separate singletons of the same type ArticlePreviewLayoutManager, told apart only by the
     * module method that makes them. The UI one is reachable only through
     * provideUiArticlePreviewLayoutManager. The background one is handed to the feed data
     * providers and to ServiceLocator.
     */
    private Provider<ArticlePreviewLayoutManager> providesUiArticlePreviewLayoutManagerProvider;

    private Provider<ArticlePreviewLayoutManager> providesBackgroundArticlePreviewLayoutManagerProvider;

    private Provider<ReadArticlesApi> readArticlesApiProvider;

    private Provider<ReadingMapService> readingMapServiceProvider;

    private Provider<TranslationController> translationControllerProvider;

    private Provider<CollectionsDataService> collectionsDataServiceProvider;

    private Provider<CommentDataService> commentDataServiceProvider;

    private Provider<SocialDataService> socialDataServiceProvider;

    /**
     * Unscoped. Its only consumer is a Lazy in ServiceLocator, and that Lazy caches the first
     * framework it obtains.
     */
    private Provider<AdvertisementFramework> advertisementFrameworkProvider;

    private Provider<NewspapersToCountriesDbAdapter> newspapersToCountriesDbAdapterProvider;

    private Provider<NewspapersToCategoriesDbAdapter> newspapersToCategoriesDbAdapterProvider;

    private Provider<DownloadedArticlesDbAdapter> provideDownloadedArticleDbAdapterProvider;

    private Provider<DownloadedArticlesRepository> downloadedArticlesRepositoryProvider;

    private Provider<AnalyticTrackerService> analyticTrackerServiceProvider;

    /**
     * Unscoped. Each get composes a new DeepLinking. ServiceLocator wraps it in a Lazy, which
     * keeps the first instance for that locator.
     */
    private Provider<DeepLinking> deepLinkingProvider;

    private Provider<DqResponseCache> dqResponseCacheProvider;

    private Provider<UserDataSource> userDataSourceProvider;

    private Provider<XmlNodeToUserSocialProfileMapper> xmlNodeToUserSocialProfileMapperProvider;

    private Provider<XmlNodeToUserProfileSparseArray> xmlNodeToUserProfileSparseArrayProvider;

    private Provider<XmlNodeToUpdateAccountStatusCCMapper> xmlNodeToUpdateAccountStatusCCMapperProvider;

    private Provider<UserProfileRepository> userProfileRepositoryProvider;

    private Provider<AppConfigurationRCUAdapter> appConfigurationRCUAdapterProvider;

    private Provider<SubscriptionsDataSource> subscriptionsDataSourceProvider;

    /**
     * Unscoped. Each get asks NetModule for a new TrialEligibilityService, built on the shared
     * ServiceManager.
     */
    private Provider<TrialEligibilityService> provideTrialEligibilityServiceProvider;

    private Provider<XmlNodeToSubscriptionListMapper> xmlNodeToSubscriptionListMapperProvider;

    private Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

    /**
     * Stores the modules that later methods read directly, then wires the graph. No bound object
     * is built during construction: initialize only creates factories and DoubleCheck wrappers.
     * Construction of each object happens on its first get.
     */
    private OemServiceComponentImpl(ServiceModule serviceModuleParam,
        PaymentFlowModule paymentFlowModuleParam, NetModule netModuleParam,
        OemNavigationControllerModule oemNavigationControllerModuleParam,
        AdvertisementModule advertisementModuleParam, SharingModule sharingModuleParam,
        ArticleLayoutManagerModule articleLayoutManagerModuleParam,
        BaseCoreModule baseCoreModuleParam, ApiModule apiModuleParam) {
      this.serviceModule = serviceModuleParam;
      this.advertisementModule = advertisementModuleParam;
      this.netModule = netModuleParam;
      this.paymentFlowModule = paymentFlowModuleParam;
      // Every module is passed in again here because initialize needs all nine, while only four of
      // them are stored as fields.
      initialize(serviceModuleParam, paymentFlowModuleParam, netModuleParam, oemNavigationControllerModuleParam, advertisementModuleParam, sharingModuleParam, articleLayoutManagerModuleParam, baseCoreModuleParam, apiModuleParam);

    }

    /**
     * Builds a new DebugToConsoleTracker on every call around the one shared HotzoneController.
     * The first call therefore also forces HotzoneController and its own dependencies into
     * existence.
     */
    private DebugToConsoleTracker debugToConsoleTracker() {
      return new DebugToConsoleTracker(hotzoneControllerProvider.get());
    }

    /**
     * Asks ServiceModule for the tracker set directly, without going through
     * setOfAnalyticsTrackerProvider. Each call therefore yields a set built from a fresh
     * DebugToConsoleTracker, separate from the set that AnalyticsService already holds.
     */
    private Set<AnalyticsTracker> provideAnalyticTrackers2() {
      return ServiceModule_ProvideAnalyticTrackersFactory.provideAnalyticTrackers(serviceModule, debugToConsoleTracker());
    }

    /**
     * Creates a new UserRepository on each call from ServiceModule's Context. Nothing is cached,
     * so every injected ArticleDetailsView gets its own UserRepository.
     */
    private UserRepository userRepository() {
      return new UserRepository(ServiceModule_GetContextFactory.getContext(serviceModule));
    }

    /**
     * Builds a new DeepLinking on each call. It combines the shared AppConfiguration,
     * MyLibraryCatalog, ResourcesManager and ServiceManager with a new ApplyRadianAccessUseCase.
     * OAuthAuthorizationDialog injection uses this method, while ServiceLocator goes through
     * deepLinkingProvider.
     */
    private DeepLinking deepLinking() {
      return new DeepLinking(appConfigurationProvider.get(), myLibraryCatalogProvider.get(), provideResourcesManagerProvider.get(), serviceManagerProvider.get(), new ApplyRadianAccessUseCase());
    }

    /**
     * Assigns each provider field once. Order matters because every Factory.create captures the
     * provider objects passed to it at that moment. A field passed before it is assigned would
     * give the factory a null that fails only on the first get. DoubleCheck.provider turns a
     * binding into a per-component singleton, with double-checked locking so concurrent first
     * callers receive the same instance.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ServiceModule serviceModuleParam,
        final PaymentFlowModule paymentFlowModuleParam, final NetModule netModuleParam,
        final OemNavigationControllerModule oemNavigationControllerModuleParam,
        final AdvertisementModule advertisementModuleParam, final SharingModule sharingModuleParam,
        final ArticleLayoutManagerModule articleLayoutManagerModuleParam,
        final BaseCoreModule baseCoreModuleParam, final ApiModule apiModuleParam) {
      // This must be the first assignment: AppConfiguration, GeneralInfo and most later bindings
      // receive this provider.
      this.getContextProvider = ServiceModule_GetContextFactory.create(serviceModuleParam);
      this.appConfigurationProvider = DoubleCheck.provider(AppConfiguration_Factory.create(getContextProvider));
      this.generalInfoProvider = DoubleCheck.provider(GeneralInfo_Factory.create(getContextProvider));
      // An example of the ordering rule: UserSettings needs appConfigurationProvider and
      // generalInfoProvider, and the two lines above have just assigned them. Moving this line
      // above them would pass nulls into the factory.
      this.userSettingsProvider = DoubleCheck.provider(UserSettings_Factory.create(getContextProvider, appConfigurationProvider, generalInfoProvider));
      // DatabaseHelper depends on UserSettings, GeneralInfo and AppConfiguration. ServiceManager,
      // the newspaper group adapter, search and downloaded-article adapters all depend on it, so
      // it sits early in the chain.
      this.databaseHelperProvider = DoubleCheck.provider(DatabaseHelper_Factory.create(getContextProvider, userSettingsProvider, generalInfoProvider, appConfigurationProvider));
      // The same scoped cache provider goes both to ServiceManager here and to
      // SubscriptionsRepository at the end of initialize. Both therefore work on one
      // SubscriptionsCacheDataSource instance.
      this.subscriptionsCacheDataSourceProvider = DoubleCheck.provider(SubscriptionsCacheDataSource_Factory.create());
      // ServiceManager is the most widely shared dependency after AppConfiguration; many later
      // factories in this method receive it.
      this.serviceManagerProvider = DoubleCheck.provider(ServiceManager_Factory.create(getContextProvider, databaseHelperProvider, generalInfoProvider, appConfigurationProvider, subscriptionsCacheDataSourceProvider));
      // One Gson per component, shared by NightEditionStorage and the online-services Retrofit
      // provider.
      this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(apiModuleParam));
      this.nightEditionStorageProvider = NightEditionStorage_Factory.create(getContextProvider, provideGsonProvider);
      this.nightEditionRepositoryProvider = DoubleCheck.provider(NightEditionRepository_Factory.create(nightEditionStorageProvider));
      this.newspaperGroupDbAdapterProvider = DoubleCheck.provider(NewspaperGroupDbAdapter_Factory.create(databaseHelperProvider));
      // Needs the newspaper group adapter and the night edition repository assigned just above.
      // NewspaperDbAdapter then feeds navigation and sharing.
      this.newspaperDbAdapterProvider = DoubleCheck.provider(NewspaperDbAdapter_Factory.create(serviceManagerProvider, nightEditionRepositoryProvider, appConfigurationProvider, newspaperGroupDbAdapterProvider));
      this.reachabilityServiceProvider = DoubleCheck.provider(ReachabilityService_Factory.create(appConfigurationProvider));
      // ServiceReachability combines ReachabilityService with ServiceManager. Navigation, hotzone,
      // translation, page-view analytics and ReadArticlesApi all build on it.
      this.serviceReachabilityProvider = DoubleCheck.provider(ServiceReachability_Factory.create(reachabilityServiceProvider, serviceManagerProvider));
      this.clientConfigRepositoryProvider = DoubleCheck.provider(ClientConfigRepository_Factory.create(getContextProvider, serviceManagerProvider));
      // The navigation controller factory takes six providers besides the module, and every one of
      // them must already be assigned at this point. Because the result is scoped, ServiceLocator,
      // DeviceAuthorizationChecker and the navigation bar controller all see one controller.
      this.provideNavigationControllerProvider = DoubleCheck.provider(OemNavigationControllerModule_ProvideNavigationControllerFactory.create(oemNavigationControllerModuleParam, getContextProvider, appConfigurationProvider, serviceManagerProvider, newspaperDbAdapterProvider, serviceReachabilityProvider, clientConfigRepositoryProvider));
      // Receives the scoped navigation controller provider. The bar controller and every other
      // holder of NavigationController therefore reference the same instance.
      this.provideNavBarControllerProvider = DoubleCheck.provider(OemNavigationControllerModule_ProvideNavBarControllerFactory.create(oemNavigationControllerModuleParam, appConfigurationProvider, provideNavigationControllerProvider));
      // The unscoped migrator provider goes to DeviceAuthorizationManager.
      // provideAccountSettingsMigrator does not use this field and calls the module itself.
      this.provideAccountSettingsMigratorProvider = ServiceModule_ProvideAccountSettingsMigratorFactory.create(serviceModuleParam);
      this.deviceAuthorizationManagerProvider = DoubleCheck.provider(DeviceAuthorizationManager_Factory.create(userSettingsProvider, generalInfoProvider, serviceManagerProvider, provideAccountSettingsMigratorProvider));
      this.userNotificationProvider = DoubleCheck.provider(UserNotification_Factory.create());
      this.appConfigurationRCURepositoryProvider = DoubleCheck.provider(AppConfigurationRCURepository_Factory.create(getContextProvider, serviceManagerProvider));
      // HotzoneController needs reachability, configuration, user settings, notification and the
      // remote configuration repository, all assigned above. Translation and the debug tracker
      // depend on it.
      this.hotzoneControllerProvider = DoubleCheck.provider(HotzoneController_Factory.create(getContextProvider, serviceReachabilityProvider, appConfigurationProvider, userSettingsProvider, userNotificationProvider, appConfigurationRCURepositoryProvider));
      // Unscoped: each get makes a new tracker. Its only consumer is the unscoped tracker-set
      // provider on the next line.
      this.debugToConsoleTrackerProvider = DebugToConsoleTracker_Factory.create(hotzoneControllerProvider);
      this.provideAnalyticTrackersProvider = ServiceModule_ProvideAnalyticTrackersFactory.create(serviceModuleParam, debugToConsoleTrackerProvider);
      // builder(0, 1) sizes the SetFactory for zero single-element providers and one collection
      // provider. Each get copies the module's collection into a new set. The result is not cached
      // here, but the scoped AnalyticsService below requests it once.
      this.setOfAnalyticsTrackerProvider = SetFactory.<AnalyticsTracker>builder(0, 1).addCollectionProvider(provideAnalyticTrackersProvider).build();
      // One AnalyticsService per component, built over the merged tracker set. It is injected into
      // Session, ServiceLocator and the repositories that record analytics.
      this.analyticsServiceProvider = DoubleCheck.provider(AnalyticsService_Factory.create(setOfAnalyticsTrackerProvider));
      // AutoTranslationRepository depends on analyticsServiceProvider, so it must come after the
      // tracker set and AnalyticsService lines.
      this.autoTranslationRepositoryProvider = DoubleCheck.provider(AutoTranslationRepository_Factory.create(appConfigurationProvider, userSettingsProvider, analyticsServiceProvider));
      // The service mapper is assigned before the request helper below, which receives it.
      this.provideServiceMapperProvider = DoubleCheck.provider(ServiceModule_ProvideServiceMapperFactory.create(serviceModuleParam, getContextProvider));
      this.resourceUrlDownloaderProvider = DoubleCheck.provider(ResourceUrlDownloader_Factory.create(getContextProvider, generalInfoProvider, serviceManagerProvider));
      this.provideResourcesManagerProvider = DoubleCheck.provider(BaseCoreModule_ProvideResourcesManagerFactory.create(baseCoreModuleParam, getContextProvider));
      this.providePermissionHelperWrapperProvider = DoubleCheck.provider(BaseCoreModule_ProvidePermissionHelperWrapperFactory.create(baseCoreModuleParam, getContextProvider));
      this.provideDateFormatWrapperProvider = DoubleCheck.provider(BaseCoreModule_ProvideDateFormatWrapperFactory.create(baseCoreModuleParam, getContextProvider));
      this.provideSearchDbAdapterProvider = DoubleCheck.provider(ServiceModule_ProvideSearchDbAdapterFactory.create(serviceModuleParam, databaseHelperProvider));
      this.fabricCrashReportServiceProvider = DoubleCheck.provider(FabricCrashReportService_Factory.create(appConfigurationProvider));
      this.provideCrashReportServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCrashReportServiceFactory.create(serviceModuleParam, fabricCrashReportServiceProvider));
      this.provideSubscriptionRepositoryProvider = DoubleCheck.provider(ServiceModule_ProvideSubscriptionRepositoryFactory.create(serviceModuleParam, getContextProvider, serviceManagerProvider));
      // GeneralAppInfo comes from ServiceModule alone, with no other bindings, but is scoped so
      // every user gets the same instance.
      this.providesGeneralAppInfoProvider = DoubleCheck.provider(ServiceModule_ProvidesGeneralAppInfoFactory.create(serviceModuleParam));
      // One request helper per component. UserDataSource, SubscriptionsDataSource and
      // provideIssueDataSource all send their requests through this same helper.
      this.provideDqRequestHelperProvider = DoubleCheck.provider(ServiceModule_ProvideDqRequestHelperFactory.create(serviceModuleParam, getContextProvider, providesGeneralAppInfoProvider, provideServiceMapperProvider));
      this.adsRepositoryProvider = DoubleCheck.provider(AdsRepository_Factory.create(getContextProvider, appConfigurationProvider, serviceManagerProvider));
      // Unscoped: each get asks SharingModule for a new SharingUseCase. The scoped
      // SharingRepository on the next line requests one once.
      this.sharingUseCaseProvider = SharingModule_SharingUseCaseFactory.create(sharingModuleParam, appConfigurationProvider);
      this.sharingRepositoryProvider = DoubleCheck.provider(SharingRepository_Factory.create(sharingUseCaseProvider, newspaperDbAdapterProvider, analyticsServiceProvider));
      // Unscoped device-configuration object. It is used only by the page-view analytics
      // implementation, whose scoped wrapper builds it once.
      this.appDeviceConfigurationJsonProvider = AppDeviceConfigurationJson_Factory.create(getContextProvider);
      // The Retrofit provider is built from Context, GeneralInfo and the shared Gson. The
      // page-view analytics service on the next line is created from it.
      this.provideOnlineServicesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideOnlineServicesRetrofitProviderFactory.create(apiModuleParam, getContextProvider, generalInfoProvider, provideGsonProvider));
      this.providePageViewAnalyticsServiceProvider = DoubleCheck.provider(ApiModule_ProvidePageViewAnalyticsServiceFactory.create(apiModuleParam, provideOnlineServicesRetrofitProvider));
      // This provider is unscoped by itself; the next line adds the scoping.
      this.pageViewAnalyticsRepositoryImplProvider = PageViewAnalyticsRepositoryImpl_Factory.create(appDeviceConfigurationJsonProvider, providePageViewAnalyticsServiceProvider, serviceManagerProvider, serviceReachabilityProvider);
      // Wraps the implementation provider in DoubleCheck and casts it raw to the interface
      // binding. Every PageViewAnalyticsRepository request then gets one shared
      // PageViewAnalyticsRepositoryImpl.
      this.providePageViewAnalyticsRepository$core_releaseProvider = DoubleCheck.provider((Provider) pageViewAnalyticsRepositoryImplProvider);
      this.myLibraryCatalogProvider = DoubleCheck.provider(MyLibraryCatalog_Factory.create(serviceManagerProvider));
      // BundleRepository receives the scoped subscription repository from ServiceModule, so it
      // shares that instance with ArticleDetailsView and ServiceLocator.
      this.bundleRepositoryProvider = DoubleCheck.provider(BundleRepository_Factory.create(getContextProvider, provideSubscriptionRepositoryProvider));
      this.providesUiArticlePreviewLayoutManagerProvider = DoubleCheck.provider(ArticleLayoutManagerModule_ProvidesUiArticlePreviewLayoutManagerFactory.create(articleLayoutManagerModuleParam, getContextProvider));
      // This is scoped separately from the UI layout manager above, so the two are distinct
      // instances even though they have the same type.
      this.providesBackgroundArticlePreviewLayoutManagerProvider = DoubleCheck.provider(ArticleLayoutManagerModule_ProvidesBackgroundArticlePreviewLayoutManagerFactory.create(articleLayoutManagerModuleParam, getContextProvider));
      // Unscoped. The scoped ReadingMapService on the next line asks for one ReadArticlesApi.
      this.readArticlesApiProvider = ReadArticlesApi_Factory.create(serviceReachabilityProvider);
      this.readingMapServiceProvider = DoubleCheck.provider(ReadingMapService_Factory.create(readArticlesApiProvider));
      // TranslationController depends on HotzoneController and AutoTranslationRepository. Its
      // first get builds the analytics chain through that repository.
      this.translationControllerProvider = DoubleCheck.provider(TranslationController_Factory.create(serviceReachabilityProvider, hotzoneControllerProvider, appConfigurationProvider, autoTranslationRepositoryProvider));
      // Takes no dependencies but is scoped. Presenters, the popup window, the tools block and
      // ServiceLocator therefore all share one CollectionsDataService.
      this.collectionsDataServiceProvider = DoubleCheck.provider(CollectionsDataService_Factory.create());
      this.commentDataServiceProvider = DoubleCheck.provider(CommentDataService_Factory.create(serviceManagerProvider));
      this.socialDataServiceProvider = DoubleCheck.provider(SocialDataService_Factory.create());
      // Unscoped: each get asks AdvertisementModule for a framework using the shared
      // AppConfiguration.
      this.advertisementFrameworkProvider = AdvertisementModule_AdvertisementFrameworkFactory.create(advertisementModuleParam, appConfigurationProvider);
      this.newspapersToCountriesDbAdapterProvider = DoubleCheck.provider(NewspapersToCountriesDbAdapter_Factory.create());
      this.newspapersToCategoriesDbAdapterProvider = DoubleCheck.provider(NewspapersToCategoriesDbAdapter_Factory.create());
      this.provideDownloadedArticleDbAdapterProvider = DoubleCheck.provider(ServiceModule_ProvideDownloadedArticleDbAdapterFactory.create(serviceModuleParam, databaseHelperProvider));
      this.downloadedArticlesRepositoryProvider = DoubleCheck.provider(DownloadedArticlesRepository_Factory.create(provideDownloadedArticleDbAdapterProvider));
      this.analyticTrackerServiceProvider = DoubleCheck.provider(AnalyticTrackerService_Factory.create(getContextProvider));
      // Same dependencies as deepLinking(), expressed as an unscoped provider.
      // ApplyRadianAccessUseCase_Factory supplies a new use case for every DeepLinking it builds.
      this.deepLinkingProvider = DeepLinking_Factory.create(appConfigurationProvider, myLibraryCatalogProvider, provideResourcesManagerProvider, serviceManagerProvider, ApplyRadianAccessUseCase_Factory.create());
      // UserDataSource shares the request helper and GeneralAppInfo with the other data sources.
      this.userDataSourceProvider = DoubleCheck.provider(UserDataSource_Factory.create(provideDqRequestHelperProvider, providesGeneralAppInfoProvider));
      this.dqResponseCacheProvider = DoubleCheck.provider(DqResponseCache_Factory.create());
      this.xmlNodeToUserSocialProfileMapperProvider = DoubleCheck.provider(XmlNodeToUserSocialProfileMapper_Factory.create());
      this.xmlNodeToUserProfileSparseArrayProvider = DoubleCheck.provider(XmlNodeToUserProfileSparseArray_Factory.create());
      this.xmlNodeToUpdateAccountStatusCCMapperProvider = DoubleCheck.provider(XmlNodeToUpdateAccountStatusCCMapper_Factory.create());
      // Combines the user data source with a response cache and three XML mappers, all scoped.
      // TrialBannerController and ServiceLocator share the resulting repository.
      this.userProfileRepositoryProvider = DoubleCheck.provider(UserProfileRepository_Factory.create(userDataSourceProvider, dqResponseCacheProvider, xmlNodeToUserSocialProfileMapperProvider, xmlNodeToUserProfileSparseArrayProvider, xmlNodeToUpdateAccountStatusCCMapperProvider));
      // The RCU adapter and the RCU repository share the one AppConfigurationRCURepository created
      // earlier for HotzoneController.
      this.appConfigurationRCUAdapterProvider = DoubleCheck.provider(AppConfigurationRCUAdapter_Factory.create(getContextProvider, appConfigurationProvider, appConfigurationRCURepositoryProvider));
      this.subscriptionsDataSourceProvider = DoubleCheck.provider(SubscriptionsDataSource_Factory.create(provideDqRequestHelperProvider));
      // Unscoped: each get asks NetModule for a new TrialEligibilityService. The scoped
      // SubscriptionsRepository below asks for one only once.
      this.provideTrialEligibilityServiceProvider = NetModule_ProvideTrialEligibilityServiceFactory.create(netModuleParam, serviceManagerProvider);
      this.xmlNodeToSubscriptionListMapperProvider = DoubleCheck.provider(XmlNodeToSubscriptionListMapper_Factory.create());
      // This is the last assignment because it needs the subscriptions source, the shared cache,
      // the trial service, the list mapper and AppConfiguration, all set above.
      this.subscriptionsRepositoryProvider = DoubleCheck.provider(SubscriptionsRepository_Factory.create(subscriptionsDataSourceProvider, subscriptionsCacheDataSourceProvider, provideTrialEligibilityServiceProvider, xmlNodeToSubscriptionListMapperProvider, appConfigurationProvider));
    }

    /**
     * Returns the component-wide DatabaseHelper. On the first request this also creates
     * UserSettings, GeneralInfo and AppConfiguration if they do not exist yet.
     */
    @Override
    public DatabaseHelper provideDatabaseHelper() {
      return databaseHelperProvider.get();
    }

    @Override
    public NavigationController provideNavigationController() {
      return provideNavigationControllerProvider.get();
    }

    /**
     * Returns the scoped bar controller. Creating it also creates the shared NavigationController
     * and that controller's whole dependency chain.
     */
    @Override
    public NavigationBarController provideNavigationBarController() {
      return provideNavBarControllerProvider.get();
    }

    /**
     * Returns the single DeviceAuthorizationManager. DeviceAuthorizationChecker receives the same
     * one when injected.
     */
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
     * Unlike most accessors, this builds a new set on every call. SetBuilder, sized for one
     * element, takes everything from provideAnalyticTrackers2, so each call also creates a new
     * DebugToConsoleTracker. The set that AnalyticsService holds is a different object and is not
     * returned here.
     */
    @Override
    public Set<AnalyticsTracker> provideAnalyticTrackers() {
      return SetBuilder.<AnalyticsTracker>newSetBuilder(1).addAll(provideAnalyticTrackers2()).build();
    }

    /**
     * Returns the single AnalyticsService. Its first creation builds the tracker set and
     * HotzoneController chain.
     */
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

    /**
     * Returns the shared ServiceManager. Most repositories and adapters in this component hold
     * this same instance.
     */
    @Override
    public ServiceManager provideServiceManager() {
      return serviceManagerProvider.get();
    }

    /**
     * Not cached: each call asks ServiceModule for its Context directly, just as
     * getContextProvider does.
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
     * Calls AdvertisementModule on every call with the shared AppConfiguration. The component
     * keeps no framework, so each call, including each ArticleDetailsView injection, gets whatever
     * the module returns for that call.
     */
    @Override
    public AdvertisementFramework provideAdvertisementFramework() {
      return AdvertisementModule_AdvertisementFrameworkFactory.advertisementFramework(advertisementModule, appConfigurationProvider.get());
    }

    /**
     * Builds a TrialEligibilityService per call from NetModule on the shared ServiceManager.
     * TrialBannerController injection goes through this method.
     */
    @Override
    public TrialEligibilityService provideTrialEligibilityService() {
      return NetModule_ProvideTrialEligibilityServiceFactory.provideTrialEligibilityService(netModule, serviceManagerProvider.get());
    }

    /**
     * Returns the scoped full-text search adapter, built from the shared DatabaseHelper.
     */
    @Override
    public LocalFtsSearchDbAdapter provideLocalFtsSearchDbAdapter() {
      return provideSearchDbAdapterProvider.get();
    }

    /**
     * Returns the scoped crash report service that ServiceModule builds around the single
     * FabricCrashReportService.
     */
    @Override
    public CrashReportService provideCrashReportService() {
      return provideCrashReportServiceProvider.get();
    }

    /**
     * Calls ServiceModule directly on every call, so this Migrator is never the one held by
     * DeviceAuthorizationManager unless the module itself reuses an instance.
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
     * Assembles a new IssueDataSource on every call. It is built from the shared AppConfiguration,
     * GeneralInfo and DqRequestHelper plus ServiceModule's Context, and no instance is cached.
     */
    @Override
    public IssueDataSource provideIssueDataSource() {
      return ServiceModule_ProvideIssueDataSourceFactory.provideIssueDataSource(serviceModule, appConfigurationProvider.get(), ServiceModule_GetContextFactory.getContext(serviceModule), generalInfoProvider.get(), provideDqRequestHelperProvider.get());
    }

    /**
     * Each call builds a new repository with its own IssueDataSource from provideIssueDataSource.
     * The repository also gets PaymentFlowModule's mapper and a new
     * XmlNodeToIssueAccessStatusMapper, so two calls never share a repository or a data source.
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
     * Returns the scoped implementation through its interface. ServiceLocator receives this same
     * instance.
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
     * The UI layout manager is exposed only here; no injection method in this component uses it.
     */
    @Override
    public ArticlePreviewLayoutManager provideUiArticlePreviewLayoutManager() {
      return providesUiArticlePreviewLayoutManagerProvider.get();
    }

    /**
     * Returns the background layout manager that the feed data providers and ServiceLocator also
     * receive.
     */
    @Override
    public ArticlePreviewLayoutManager provideBackgroundArticlePreviewLayoutManager() {
      return providesBackgroundArticlePreviewLayoutManagerProvider.get();
    }

    /**
     * Sets no members: the OrderHelperBuilder is left exactly as passed in.
     */
    @Override
    public void inject(OrderHelperBuilder orderHelperBuilder) {
    }

    /**
     * Delegates to injectArticleDetailsView; the returned instance is ignored because the members
     * are set on the argument itself.
     */
    @Override
    public void inject(ArticleDetailsView articleDetailsView) {
      injectArticleDetailsView(articleDetailsView);
    }

    /**
     * This and the next three overloads hand their data provider the shared background layout
     * manager.
     */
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

    /**
     * Sets no members on the OfflineActionsDataProvider.
     */
    @Override
    public void inject(OfflineActionsDataProvider offlineActionsDataProvider) {
    }

    /**
     * Both collections presenters share CollectionsPresenter_MembersInjector and the single
     * CollectionsDataService.
     */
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

    /**
     * Sets no members on the PageViewAnalyticsRepository passed in. The scoped instance this
     * component builds is created through its factory.
     */
    @Override
    public void inject(PageViewAnalyticsRepository pageViewAnalyticsRepository) {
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
     * Delegates to injectServiceLocator, which performs the widest injection in this component.
     */
    @Override
    public void inject(ServiceLocator serviceLocator) {
      injectServiceLocator(serviceLocator);
    }

    @Override
    public void inject(DeviceAuthorizationChecker deviceAuthChecker) {
      injectDeviceAuthorizationChecker(deviceAuthChecker);
    }

    /**
     * Sets no members on the ServiceReachability passed in. The component's own instance is
     * created through ServiceReachability_Factory.
     */
    @Override
    public void inject(ServiceReachability serviceReachable) {
    }

    /**
     * Fills the Session with the shared UserSettings and AnalyticsService.
     */
    @Override
    public void inject(Session session) {
      injectSession(session);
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
     * Sets no members on the SubscriptionRepository passed in.
     */
    @Override
    public void inject(SubscriptionRepository subscriptionRepository) {
    }

    /**
     * Fills seven members. The advertisement framework and the UserRepository are built new for
     * each view. Bundle, subscription, reading map, ads and translation objects are component-wide
     * singletons. The first get of the translation controller also creates HotzoneController and
     * AutoTranslationRepository.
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

    private CollectionDataProvider injectCollectionDataProvider(CollectionDataProvider instance) {
      // All five feed data providers receive the same background layout manager instance, never
      // the UI one.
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

    private CategoryDataProvider injectCategoryDataProvider(CategoryDataProvider instance) {
      CategoryDataProvider_MembersInjector.injectMLayoutManager(instance, providesBackgroundArticlePreviewLayoutManagerProvider.get());
      return instance;
    }

    private TextViewFeedDataProvider injectTextViewFeedDataProvider(TextViewFeedDataProvider instance) {
      TextViewFeedDataProvider_MembersInjector.injectLayoutManager(instance, providesBackgroundArticlePreviewLayoutManagerProvider.get());
      return instance;
    }

    private ArticleCollectionsPresenter injectArticleCollectionsPresenter(
        ArticleCollectionsPresenter instance) {
      // ArticleCollectionsPresenter and PageSetCollectionsPresenter share this injector, so both
      // get the one CollectionsDataService.
      CollectionsPresenter_MembersInjector.injectMCollectionsService(instance, collectionsDataServiceProvider.get());
      return instance;
    }

    private PageSetCollectionsPresenter injectPageSetCollectionsPresenter(
        PageSetCollectionsPresenter instance) {
      CollectionsPresenter_MembersInjector.injectMCollectionsService(instance, collectionsDataServiceProvider.get());
      return instance;
    }

    /**
     * The popup window gets the shared collections service, configuration and user settings, the
     * same instances ArticleToolsBlock receives.
     */
    private SmartPopupWindow injectSmartPopupWindow(SmartPopupWindow instance) {
      SmartPopupWindow_MembersInjector.injectMCollectionsService(instance, collectionsDataServiceProvider.get());
      SmartPopupWindow_MembersInjector.injectMAppConfiguration(instance, appConfigurationProvider.get());
      SmartPopupWindow_MembersInjector.injectUserSettings(instance, userSettingsProvider.get());
      return instance;
    }

    /**
     * The comments thread and AddCommentView share the single CommentDataService, which is built
     * on ServiceManager.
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

    /**
     * Gets the single SocialDataService; it takes no dependencies.
     */
    private ArticleVotePresenter injectArticleVotePresenter(ArticleVotePresenter instance) {
      ArticleVotePresenter_MembersInjector.injectMSocialService(instance, socialDataServiceProvider.get());
      return instance;
    }

    /**
     * Injects the Context directly and splits the other members between eager gets and Lazy
     * wrappers. DoubleCheck.lazy over a scoped provider returns that same singleton on first use,
     * so creation is only deferred. Over an unscoped provider, such as the advertisement framework
     * or deep linking, the Lazy caches the first object it builds. The eager gets create their
     * objects during this call.
     */
    private ServiceLocator injectServiceLocator(ServiceLocator instance) {
      ServiceLocator_MembersInjector.injectMContext(instance, ServiceModule_GetContextFactory.getContext(serviceModule));
      // A Lazy wrapper defers creation of UserSettings until the locator first reads it; it still
      // yields the component's single instance.
      ServiceLocator_MembersInjector.injectMUserSettings(instance, DoubleCheck.lazy(userSettingsProvider));
      // Eager: DatabaseHelper and everything beneath it are created during this injection.
      ServiceLocator_MembersInjector.injectMDatabaseHelper(instance, databaseHelperProvider.get());
      ServiceLocator_MembersInjector.injectMyLibraryCatalog(instance, DoubleCheck.lazy(myLibraryCatalogProvider));
      ServiceLocator_MembersInjector.injectMResourceUrlDownloader(instance, DoubleCheck.lazy(resourceUrlDownloaderProvider));
      // Wraps the unscoped advertisement provider, so this locator keeps one framework, separate
      // from the ones provideAdvertisementFramework returns.
      ServiceLocator_MembersInjector.injectMAdvertisementFramework(instance, DoubleCheck.lazy(advertisementFrameworkProvider));
      ServiceLocator_MembersInjector.injectMUserNotification(instance, DoubleCheck.lazy(userNotificationProvider));
      ServiceLocator_MembersInjector.injectMAppConfiguration(instance, DoubleCheck.lazy(appConfigurationProvider));
      ServiceLocator_MembersInjector.injectNewspapersToCountriesDbAdapter(instance, DoubleCheck.lazy(newspapersToCountriesDbAdapterProvider));
      ServiceLocator_MembersInjector.injectNewspapersToCategoriesDbAdapter(instance, DoubleCheck.lazy(newspapersToCategoriesDbAdapterProvider));
      ServiceLocator_MembersInjector.injectMNavigationController(instance, DoubleCheck.lazy(provideNavigationControllerProvider));
      ServiceLocator_MembersInjector.injectMNavBarController(instance, DoubleCheck.lazy(provideNavBarControllerProvider));
      ServiceLocator_MembersInjector.injectMNewspaperDbAdapter(instance, DoubleCheck.lazy(newspaperDbAdapterProvider));
      ServiceLocator_MembersInjector.injectMNewspaperGroupDbAdapter(instance, DoubleCheck.lazy(newspaperGroupDbAdapterProvider));
      ServiceLocator_MembersInjector.injectMSearchDbAdapter(instance, DoubleCheck.lazy(provideSearchDbAdapterProvider));
      ServiceLocator_MembersInjector.injectMDownloadedArticlesRepository(instance, DoubleCheck.lazy(downloadedArticlesRepositoryProvider));
      // This eager get builds AnalyticsService now, together with the tracker set,
      // DebugToConsoleTracker and HotzoneController. The HotzoneController Lazy a few lines below
      // then returns that same already-built instance.
      ServiceLocator_MembersInjector.injectMAnalyticsTracker(instance, analyticsServiceProvider.get());
      ServiceLocator_MembersInjector.injectMCrashReportService(instance, provideCrashReportServiceProvider.get());
      ServiceLocator_MembersInjector.injectMCustomAnalyticsTracker(instance, DoubleCheck.lazy(analyticTrackerServiceProvider));
      ServiceLocator_MembersInjector.injectMReadingMapService(instance, DoubleCheck.lazy(readingMapServiceProvider));
      ServiceLocator_MembersInjector.injectMHotzoneController(instance, DoubleCheck.lazy(hotzoneControllerProvider));
      // Also eager, so TranslationController, AutoTranslationRepository and ServiceReachability
      // exist once this method returns.
      ServiceLocator_MembersInjector.injectMTranslationController(instance, translationControllerProvider.get());
      ServiceLocator_MembersInjector.injectMGeneralInfo(instance, generalInfoProvider.get());
      ServiceLocator_MembersInjector.injectMServiceManager(instance, DoubleCheck.lazy(serviceManagerProvider));
      ServiceLocator_MembersInjector.injectMServiceReachable(instance, DoubleCheck.lazy(serviceReachabilityProvider));
      ServiceLocator_MembersInjector.injectMDeviceAuthorizationManager(instance, DoubleCheck.lazy(deviceAuthorizationManagerProvider));
      ServiceLocator_MembersInjector.injectMCollectionsDataService(instance, collectionsDataServiceProvider.get());
      ServiceLocator_MembersInjector.injectMUserProfileRepository(instance, DoubleCheck.lazy(userProfileRepositoryProvider));
      // The locator's layout manager Lazy resolves to the same background instance the feed data
      // providers receive.
      ServiceLocator_MembersInjector.injectMLayoutManagerBackground(instance, DoubleCheck.lazy(providesBackgroundArticlePreviewLayoutManagerProvider));
      ServiceLocator_MembersInjector.injectMAdsRepository(instance, adsRepositoryProvider.get());
      ServiceLocator_MembersInjector.injectMSubscriptionRepository(instance, provideSubscriptionRepositoryProvider.get());
      // Eager: builds the scoped page-view analytics repository, its Retrofit service and the
      // device configuration object now.
      ServiceLocator_MembersInjector.injectMPageViewAnalyticsRepository(instance, providePageViewAnalyticsRepository$core_releaseProvider.get());
      ServiceLocator_MembersInjector.injectClientConfigRepository(instance, DoubleCheck.lazy(clientConfigRepositoryProvider));
      ServiceLocator_MembersInjector.injectAppConfigurationOnlineRepository(instance, DoubleCheck.lazy(appConfigurationRCURepositoryProvider));
      ServiceLocator_MembersInjector.injectAppConfigurationRCUAdapter(instance, DoubleCheck.lazy(appConfigurationRCUAdapterProvider));
      // Wraps the unscoped deepLinkingProvider, so the locator builds one DeepLinking on first use
      // and keeps it.
      ServiceLocator_MembersInjector.injectDeepLinker(instance, DoubleCheck.lazy(deepLinkingProvider));
      // Eager: builds the scoped SharingRepository with its SharingUseCase, NewspaperDbAdapter and
      // AnalyticsService.
      ServiceLocator_MembersInjector.injectSharingRepository(instance, sharingRepositoryProvider.get());
      return instance;
    }

    /**
     * Every member is fetched eagerly. The checker holds the same DeviceAuthorizationManager,
     * ServiceManager, GeneralInfo, UserSettings and NavigationController as the rest of the
     * component.
     */
    private DeviceAuthorizationChecker injectDeviceAuthorizationChecker(
        DeviceAuthorizationChecker instance) {
      DeviceAuthorizationChecker_MembersInjector.injectManager(instance, deviceAuthorizationManagerProvider.get());
      DeviceAuthorizationChecker_MembersInjector.injectMServiceManager(instance, serviceManagerProvider.get());
      DeviceAuthorizationChecker_MembersInjector.injectMGeneralInfo(instance, generalInfoProvider.get());
      DeviceAuthorizationChecker_MembersInjector.injectMUserSettings(instance, userSettingsProvider.get());
      // Fetching the navigation controller here creates it, along with NewspaperDbAdapter and
      // ClientConfigRepository, if no earlier request has done so.
      DeviceAuthorizationChecker_MembersInjector.injectNavigationController(instance, provideNavigationControllerProvider.get());
      return instance;
    }

    /**
     * Session gets the shared settings and the single AnalyticsService. Its first creation happens
     * here if nothing else has requested it yet.
     */
    private Session injectSession(Session instance) {
      Session_MembersInjector.injectMSettings(instance, userSettingsProvider.get());
      Session_MembersInjector.injectMAnalyticsTracker(instance, analyticsServiceProvider.get());
      return instance;
    }

    /**
     * The trial service is new for each injection and comes from NetModule via
     * provideTrialEligibilityService. The subscriptions repository and UserProfileRepository are
     * shared. The member set by injectMUserRepository receives the UserProfileRepository.
     */
    private TrialBannerController injectTrialBannerController(TrialBannerController instance) {
      TrialBannerController_MembersInjector.injectMTrialService(instance, provideTrialEligibilityService());
      TrialBannerController_MembersInjector.injectMSubscriptionsRepository(instance, subscriptionsRepositoryProvider.get());
      TrialBannerController_MembersInjector.injectMUserRepository(instance, userProfileRepositoryProvider.get());
      return instance;
    }

    /**
     * The tools block shares the collections service, configuration, user settings and
     * ServiceManager singletons with the other views.
     */
    private ArticleToolsBlock injectArticleToolsBlock(ArticleToolsBlock instance) {
      ArticleToolsBlock_MembersInjector.injectCollectionsService(instance, collectionsDataServiceProvider.get());
      ArticleToolsBlock_MembersInjector.injectConfig(instance, appConfigurationProvider.get());
      ArticleToolsBlock_MembersInjector.injectUserSettings(instance, userSettingsProvider.get());
      ArticleToolsBlock_MembersInjector.injectServiceManager(instance, serviceManagerProvider.get());
      return instance;
    }

    /**
     * Each dialog receives its own DeepLinking from deepLinking(), built around the shared
     * configuration, catalog, resources and service manager.
     */
    private OAuthAuthorizationDialog injectOAuthAuthorizationDialog(
        OAuthAuthorizationDialog instance) {
      OAuthAuthorizationDialog_MembersInjector.injectDeepLinking(instance, deepLinking());
      return instance;
    }
  }
}
