/*
 * Fills the dependency fields of an already built ServiceLocator from thirty-seven javax.inject
 * Providers handed over when the injector is made. The constructor and create only store the
 * providers, so nothing is resolved until injectMembers runs. injectMembers then sets the fields
 * in a fixed order. It resolves eleven of them at once through Provider.get() and wraps the other
 * twenty-six in Dagger Lazy handles via DoubleCheck.lazy, so those objects are built only when
 * ServiceLocator first asks for them. Each field is written by its own public static injectX
 * method, which can also be called on its own to set a single field.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticTrackerService;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.catalog.DownloadedArticlesRepository;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperGroupDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCategoriesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCountriesDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCUAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCURepository;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.core.repository.PageViewAnalyticsRepository;
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader;
import com.evsanor.pressreader.android.core.sharing.SharingRepository;
import com.evsanor.pressreader.android.core.translation.TranslationController;
import com.evsanor.pressreader.android.deeplinking.DeepLinking;
import com.evsanor.pressreader.android.navigation.NavigationBarController;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.search.LocalFtsSearchDbAdapter;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector for ServiceLocator, so it fills fields of an existing object
 * rather than creating one. Every field is final and is only read in injectMembers, so one
 * injector can be applied to several ServiceLocator objects. Each object gets its own new Lazy
 * wrappers around the same shared providers.
 */
public final class ServiceLocator_MembersInjector implements MembersInjector<ServiceLocator> {
  /**
   * Supplies the Android Context. It is resolved at once with get() as the first step of
   * injectMembers, not wrapped in a Lazy.
   */
  private final Provider<Context> mContextProvider;

  /**
   * Providers for lazy fields are never called by this class. They are only wrapped, so their
   * get() runs the first time ServiceLocator calls get() on the matching Lazy.
   */
  private final Provider<UserSettings> mUserSettingsProvider;

  /**
   * Resolved at once, so building the database helper happens during injection. An exception from
   * it escapes injectMembers and leaves every later field unset.
   */
  private final Provider<DatabaseHelper> mDatabaseHelperProvider;

  private final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

  private final Provider<ResourceUrlDownloader> mResourceUrlDownloaderProvider;

  private final Provider<AdvertisementFramework> mAdvertisementFrameworkProvider;

  private final Provider<UserNotification> mUserNotificationProvider;

  private final Provider<AppConfiguration> mAppConfigurationProvider;

  private final Provider<NewspapersToCountriesDbAdapter> newspapersToCountriesDbAdapterProvider;

  private final Provider<NewspapersToCategoriesDbAdapter> newspapersToCategoriesDbAdapterProvider;

  private final Provider<NavigationController> mNavigationControllerProvider;

  private final Provider<NavigationBarController> mNavBarControllerProvider;

  private final Provider<NewspaperDbAdapter> mNewspaperDbAdapterProvider;

  private final Provider<NewspaperGroupDbAdapter> mNewspaperGroupDbAdapterProvider;

  private final Provider<LocalFtsSearchDbAdapter> mSearchDbAdapterProvider;

  private final Provider<DownloadedArticlesRepository> mDownloadedArticlesRepositoryProvider;

  /**
   * One of the providers resolved at once: the AnalyticsService is obtained during injection, not
   * on first use.
   */
  private final Provider<AnalyticsService> mAnalyticsTrackerProvider;

  private final Provider<CrashReportService> mCrashReportServiceProvider;

  private final Provider<AnalyticTrackerService> mCustomAnalyticsTrackerProvider;

  private final Provider<ReadingMapService> mReadingMapServiceProvider;

  private final Provider<HotzoneController> mHotzoneControllerProvider;

  private final Provider<TranslationController> mTranslationControllerProvider;

  private final Provider<GeneralInfo> mGeneralInfoProvider;

  private final Provider<ServiceManager> mServiceManagerProvider;

  /**
   * Lazy like its neighbours: reachability is only created when ServiceLocator first calls get()
   * on the handle it receives.
   */
  private final Provider<ServiceReachability> mServiceReachableProvider;

  private final Provider<DeviceAuthorizationManager> mDeviceAuthorizationManagerProvider;

  private final Provider<CollectionsDataService> mCollectionsDataServiceProvider;

  private final Provider<UserProfileRepository> mUserProfileRepositoryProvider;

  private final Provider<ArticlePreviewLayoutManager> mLayoutManagerBackgroundProvider;

  private final Provider<AdsRepository> mAdsRepositoryProvider;

  private final Provider<SubscriptionRepository> mSubscriptionRepositoryProvider;

  private final Provider<PageViewAnalyticsRepository> mPageViewAnalyticsRepositoryProvider;

  /**
   * This and the next two configuration-related providers feed Lazy fields, so injection alone
   * never triggers configuration loading through them.
   */
  private final Provider<ClientConfigRepository> clientConfigRepositoryProvider;

  private final Provider<AppConfigurationRCURepository> appConfigurationOnlineRepositoryProvider;

  private final Provider<AppConfigurationRCUAdapter> appConfigurationRCUAdapterProvider;

  private final Provider<DeepLinking> deepLinkerProvider;

  private final Provider<SharingRepository> sharingRepositoryProvider;

  /**
   * Only stores the providers and calls none of them, so making an injector does not build any
   * dependency. No argument is null-checked. A null provider surfaces later as a
   * NullPointerException inside injectMembers, at the step that uses it.
   */
  public ServiceLocator_MembersInjector(Provider<Context> mContextProvider,
      Provider<UserSettings> mUserSettingsProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<ResourceUrlDownloader> mResourceUrlDownloaderProvider,
      Provider<AdvertisementFramework> mAdvertisementFrameworkProvider,
      Provider<UserNotification> mUserNotificationProvider,
      Provider<AppConfiguration> mAppConfigurationProvider,
      Provider<NewspapersToCountriesDbAdapter> newspapersToCountriesDbAdapterProvider,
      Provider<NewspapersToCategoriesDbAdapter> newspapersToCategoriesDbAdapterProvider,
      Provider<NavigationController> mNavigationControllerProvider,
      Provider<NavigationBarController> mNavBarControllerProvider,
      Provider<NewspaperDbAdapter> mNewspaperDbAdapterProvider,
      Provider<NewspaperGroupDbAdapter> mNewspaperGroupDbAdapterProvider,
      Provider<LocalFtsSearchDbAdapter> mSearchDbAdapterProvider,
      Provider<DownloadedArticlesRepository> mDownloadedArticlesRepositoryProvider,
      Provider<AnalyticsService> mAnalyticsTrackerProvider,
      Provider<CrashReportService> mCrashReportServiceProvider,
      Provider<AnalyticTrackerService> mCustomAnalyticsTrackerProvider,
      Provider<ReadingMapService> mReadingMapServiceProvider,
      Provider<HotzoneController> mHotzoneControllerProvider,
      Provider<TranslationController> mTranslationControllerProvider,
      Provider<GeneralInfo> mGeneralInfoProvider, Provider<ServiceManager> mServiceManagerProvider,
      Provider<ServiceReachability> mServiceReachableProvider,
      Provider<DeviceAuthorizationManager> mDeviceAuthorizationManagerProvider,
      Provider<CollectionsDataService> mCollectionsDataServiceProvider,
      Provider<UserProfileRepository> mUserProfileRepositoryProvider,
      Provider<ArticlePreviewLayoutManager> mLayoutManagerBackgroundProvider,
      Provider<AdsRepository> mAdsRepositoryProvider,
      Provider<SubscriptionRepository> mSubscriptionRepositoryProvider,
      Provider<PageViewAnalyticsRepository> mPageViewAnalyticsRepositoryProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider,
      Provider<AppConfigurationRCURepository> appConfigurationOnlineRepositoryProvider,
      Provider<AppConfigurationRCUAdapter> appConfigurationRCUAdapterProvider,
      Provider<DeepLinking> deepLinkerProvider,
      Provider<SharingRepository> sharingRepositoryProvider) {
    // One-to-one assignments. Each field and parameter has a distinct Provider type, so crossing
    // two assignments would fail to compile rather than silently wire the wrong dependency.
    this.mContextProvider = mContextProvider;
    this.mUserSettingsProvider = mUserSettingsProvider;
    this.mDatabaseHelperProvider = mDatabaseHelperProvider;
    this.myLibraryCatalogProvider = myLibraryCatalogProvider;
    this.mResourceUrlDownloaderProvider = mResourceUrlDownloaderProvider;
    this.mAdvertisementFrameworkProvider = mAdvertisementFrameworkProvider;
    this.mUserNotificationProvider = mUserNotificationProvider;
    this.mAppConfigurationProvider = mAppConfigurationProvider;
    this.newspapersToCountriesDbAdapterProvider = newspapersToCountriesDbAdapterProvider;
    this.newspapersToCategoriesDbAdapterProvider = newspapersToCategoriesDbAdapterProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mNavBarControllerProvider = mNavBarControllerProvider;
    this.mNewspaperDbAdapterProvider = mNewspaperDbAdapterProvider;
    this.mNewspaperGroupDbAdapterProvider = mNewspaperGroupDbAdapterProvider;
    this.mSearchDbAdapterProvider = mSearchDbAdapterProvider;
    this.mDownloadedArticlesRepositoryProvider = mDownloadedArticlesRepositoryProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mCrashReportServiceProvider = mCrashReportServiceProvider;
    this.mCustomAnalyticsTrackerProvider = mCustomAnalyticsTrackerProvider;
    this.mReadingMapServiceProvider = mReadingMapServiceProvider;
    this.mHotzoneControllerProvider = mHotzoneControllerProvider;
    this.mTranslationControllerProvider = mTranslationControllerProvider;
    this.mGeneralInfoProvider = mGeneralInfoProvider;
    this.mServiceManagerProvider = mServiceManagerProvider;
    this.mServiceReachableProvider = mServiceReachableProvider;
    this.mDeviceAuthorizationManagerProvider = mDeviceAuthorizationManagerProvider;
    this.mCollectionsDataServiceProvider = mCollectionsDataServiceProvider;
    this.mUserProfileRepositoryProvider = mUserProfileRepositoryProvider;
    this.mLayoutManagerBackgroundProvider = mLayoutManagerBackgroundProvider;
    this.mAdsRepositoryProvider = mAdsRepositoryProvider;
    this.mSubscriptionRepositoryProvider = mSubscriptionRepositoryProvider;
    this.mPageViewAnalyticsRepositoryProvider = mPageViewAnalyticsRepositoryProvider;
    this.clientConfigRepositoryProvider = clientConfigRepositoryProvider;
    this.appConfigurationOnlineRepositoryProvider = appConfigurationOnlineRepositoryProvider;
    this.appConfigurationRCUAdapterProvider = appConfigurationRCUAdapterProvider;
    this.deepLinkerProvider = deepLinkerProvider;
    this.sharingRepositoryProvider = sharingRepositoryProvider;
  }

  /**
   * Static factory that takes the same thirty-seven parameters in the same order as the
   * constructor. It returns the injector typed as the MembersInjector interface, so callers depend
   * only on injectMembers.
   */
  public static MembersInjector<ServiceLocator> create(Provider<Context> mContextProvider,
      Provider<UserSettings> mUserSettingsProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<ResourceUrlDownloader> mResourceUrlDownloaderProvider,
      Provider<AdvertisementFramework> mAdvertisementFrameworkProvider,
      Provider<UserNotification> mUserNotificationProvider,
      Provider<AppConfiguration> mAppConfigurationProvider,
      Provider<NewspapersToCountriesDbAdapter> newspapersToCountriesDbAdapterProvider,
      Provider<NewspapersToCategoriesDbAdapter> newspapersToCategoriesDbAdapterProvider,
      Provider<NavigationController> mNavigationControllerProvider,
      Provider<NavigationBarController> mNavBarControllerProvider,
      Provider<NewspaperDbAdapter> mNewspaperDbAdapterProvider,
      Provider<NewspaperGroupDbAdapter> mNewspaperGroupDbAdapterProvider,
      Provider<LocalFtsSearchDbAdapter> mSearchDbAdapterProvider,
      Provider<DownloadedArticlesRepository> mDownloadedArticlesRepositoryProvider,
      Provider<AnalyticsService> mAnalyticsTrackerProvider,
      Provider<CrashReportService> mCrashReportServiceProvider,
      Provider<AnalyticTrackerService> mCustomAnalyticsTrackerProvider,
      Provider<ReadingMapService> mReadingMapServiceProvider,
      Provider<HotzoneController> mHotzoneControllerProvider,
      Provider<TranslationController> mTranslationControllerProvider,
      Provider<GeneralInfo> mGeneralInfoProvider, Provider<ServiceManager> mServiceManagerProvider,
      Provider<ServiceReachability> mServiceReachableProvider,
      Provider<DeviceAuthorizationManager> mDeviceAuthorizationManagerProvider,
      Provider<CollectionsDataService> mCollectionsDataServiceProvider,
      Provider<UserProfileRepository> mUserProfileRepositoryProvider,
      Provider<ArticlePreviewLayoutManager> mLayoutManagerBackgroundProvider,
      Provider<AdsRepository> mAdsRepositoryProvider,
      Provider<SubscriptionRepository> mSubscriptionRepositoryProvider,
      Provider<PageViewAnalyticsRepository> mPageViewAnalyticsRepositoryProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider,
      Provider<AppConfigurationRCURepository> appConfigurationOnlineRepositoryProvider,
      Provider<AppConfigurationRCUAdapter> appConfigurationRCUAdapterProvider,
      Provider<DeepLinking> deepLinkerProvider,
      Provider<SharingRepository> sharingRepositoryProvider) {
    // Arguments pass straight through by position. Adding a dependency means updating the field
    // list, the constructor, this call and injectMembers together, or the new field stays unset.
    return new ServiceLocator_MembersInjector(mContextProvider, mUserSettingsProvider, mDatabaseHelperProvider, myLibraryCatalogProvider, mResourceUrlDownloaderProvider, mAdvertisementFrameworkProvider, mUserNotificationProvider, mAppConfigurationProvider, newspapersToCountriesDbAdapterProvider, newspapersToCategoriesDbAdapterProvider, mNavigationControllerProvider, mNavBarControllerProvider, mNewspaperDbAdapterProvider, mNewspaperGroupDbAdapterProvider, mSearchDbAdapterProvider, mDownloadedArticlesRepositoryProvider, mAnalyticsTrackerProvider, mCrashReportServiceProvider, mCustomAnalyticsTrackerProvider, mReadingMapServiceProvider, mHotzoneControllerProvider, mTranslationControllerProvider, mGeneralInfoProvider, mServiceManagerProvider, mServiceReachableProvider, mDeviceAuthorizationManagerProvider, mCollectionsDataServiceProvider, mUserProfileRepositoryProvider, mLayoutManagerBackgroundProvider, mAdsRepositoryProvider, mSubscriptionRepositoryProvider, mPageViewAnalyticsRepositoryProvider, clientConfigRepositoryProvider, appConfigurationOnlineRepositoryProvider, appConfigurationRCUAdapterProvider, deepLinkerProvider, sharingRepositoryProvider);
  }

  /**
   * Sets every field of the given ServiceLocator in a fixed sequence. Fields resolved at once call
   * get() here, so their construction cost and any failure happen during this call. Lazy fields
   * get a new DoubleCheck on each call. Injecting the same instance twice therefore gives it new
   * handles whose first get() asks the provider again. A null instance throws at the first
   * assignment.
   */
  @Override
  public void injectMembers(ServiceLocator instance) {
    // Runs first. If a later get() throws, the fields assigned before it, starting with this
    // Context, stay set on the instance.
    injectMContext(instance, mContextProvider.get());
    // DoubleCheck.lazy returns a Lazy that calls the provider at most once and caches the result.
    // It guards that first call with double-checked locking, so concurrent first calls still yield
    // one object. If the provider already is a Lazy, it is returned as is.
    injectMUserSettings(instance, DoubleCheck.lazy(mUserSettingsProvider));
    // Resolved at once, so the DatabaseHelper exists as soon as injection returns, before
    // ServiceLocator runs any code that reads this field.
    injectMDatabaseHelper(instance, mDatabaseHelperProvider.get());
    // This step and the lazy ones after it cost almost nothing here: each only allocates a wrapper
    // around the provider.
    injectMyLibraryCatalog(instance, DoubleCheck.lazy(myLibraryCatalogProvider));
    injectMResourceUrlDownloader(instance, DoubleCheck.lazy(mResourceUrlDownloaderProvider));
    injectMAdvertisementFramework(instance, DoubleCheck.lazy(mAdvertisementFrameworkProvider));
    injectMUserNotification(instance, DoubleCheck.lazy(mUserNotificationProvider));
    injectMAppConfiguration(instance, DoubleCheck.lazy(mAppConfigurationProvider));
    injectNewspapersToCountriesDbAdapter(instance, DoubleCheck.lazy(newspapersToCountriesDbAdapterProvider));
    injectNewspapersToCategoriesDbAdapter(instance, DoubleCheck.lazy(newspapersToCategoriesDbAdapterProvider));
    injectMNavigationController(instance, DoubleCheck.lazy(mNavigationControllerProvider));
    injectMNavBarController(instance, DoubleCheck.lazy(mNavBarControllerProvider));
    injectMNewspaperDbAdapter(instance, DoubleCheck.lazy(mNewspaperDbAdapterProvider));
    injectMNewspaperGroupDbAdapter(instance, DoubleCheck.lazy(mNewspaperGroupDbAdapterProvider));
    injectMSearchDbAdapter(instance, DoubleCheck.lazy(mSearchDbAdapterProvider));
    injectMDownloadedArticlesRepository(instance, DoubleCheck.lazy(mDownloadedArticlesRepositoryProvider));
    // From here fields resolved at once and lazy fields interleave. Analytics and crash reporting
    // are built on this line and the next, while the custom tracker just after them is deferred.
    injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    injectMCrashReportService(instance, mCrashReportServiceProvider.get());
    injectMCustomAnalyticsTracker(instance, DoubleCheck.lazy(mCustomAnalyticsTrackerProvider));
    injectMReadingMapService(instance, DoubleCheck.lazy(mReadingMapServiceProvider));
    injectMHotzoneController(instance, DoubleCheck.lazy(mHotzoneControllerProvider));
    // TranslationController and GeneralInfo are resolved at once, so both exist once injectMembers
    // returns, even if ServiceLocator never reads them.
    injectMTranslationController(instance, mTranslationControllerProvider.get());
    injectMGeneralInfo(instance, mGeneralInfoProvider.get());
    injectMServiceManager(instance, DoubleCheck.lazy(mServiceManagerProvider));
    injectMServiceReachable(instance, DoubleCheck.lazy(mServiceReachableProvider));
    injectMDeviceAuthorizationManager(instance, DoubleCheck.lazy(mDeviceAuthorizationManagerProvider));
    // CollectionsDataService is resolved at once, unlike the service-manager, reachability and
    // authorization fields set just before it.
    injectMCollectionsDataService(instance, mCollectionsDataServiceProvider.get());
    injectMUserProfileRepository(instance, DoubleCheck.lazy(mUserProfileRepositoryProvider));
    // Uses the qualified provider for the background layout manager. Wrapping it lazily means the
    // layout manager is created only when ServiceLocator first calls get() on it.
    injectMLayoutManagerBackground(instance, DoubleCheck.lazy(mLayoutManagerBackgroundProvider));
    // The three repositories are resolved at once, in this order. If the subscription repository
    // throws, the ads repository is already assigned and the page-view repository is not.
    injectMAdsRepository(instance, mAdsRepositoryProvider.get());
    injectMSubscriptionRepository(instance, mSubscriptionRepositoryProvider.get());
    injectMPageViewAnalyticsRepository(instance, mPageViewAnalyticsRepositoryProvider.get());
    // The four lazy fields that follow are built only when ServiceLocator first calls get() on
    // them.
    injectClientConfigRepository(instance, DoubleCheck.lazy(clientConfigRepositoryProvider));
    injectAppConfigurationOnlineRepository(instance, DoubleCheck.lazy(appConfigurationOnlineRepositoryProvider));
    injectAppConfigurationRCUAdapter(instance, DoubleCheck.lazy(appConfigurationRCUAdapterProvider));
    injectDeepLinker(instance, DoubleCheck.lazy(deepLinkerProvider));
    // Last step. Only when it returns has every one of the thirty-seven fields been assigned.
    injectSharingRepository(instance, sharingRepositoryProvider.get());
  }

  /**
   * Each static injectX method writes one ServiceLocator field directly, so that field must be
   * visible from this package and not private. Neither argument is checked, and a null value is
   * stored as is.
   */
  public static void injectMContext(ServiceLocator instance, Context mContext) {
    // A plain field write with no copy and no synchronization. The Context object given is the one
    // ServiceLocator keeps.
    instance.mContext = mContext;
  }

  /**
   * Stores the Lazy handle, not a UserSettings object. ServiceLocator must call get() on it to
   * reach the settings, and later calls return the cached result.
   */
  public static void injectMUserSettings(ServiceLocator instance,
      Lazy<UserSettings> mUserSettings) {
    instance.mUserSettings = mUserSettings;
  }

  /**
   * Takes the helper itself rather than a Lazy, matching the immediate get() in injectMembers.
   */
  public static void injectMDatabaseHelper(ServiceLocator instance, DatabaseHelper mDatabaseHelper) {
    instance.mDatabaseHelper = mDatabaseHelper;
  }

  /**
   * Stores a Lazy handle. The catalog is built on the first get() that ServiceLocator makes, then
   * reused through the same handle.
   */
  public static void injectMyLibraryCatalog(ServiceLocator instance,
      Lazy<MyLibraryCatalog> myLibraryCatalog) {
    instance.myLibraryCatalog = myLibraryCatalog;
  }

  public static void injectMResourceUrlDownloader(ServiceLocator instance,
      Lazy<ResourceUrlDownloader> mResourceUrlDownloader) {
    instance.mResourceUrlDownloader = mResourceUrlDownloader;
  }

  public static void injectMAdvertisementFramework(ServiceLocator instance,
      Lazy<AdvertisementFramework> mAdvertisementFramework) {
    instance.mAdvertisementFramework = mAdvertisementFramework;
  }

  public static void injectMUserNotification(ServiceLocator instance,
      Lazy<UserNotification> mUserNotification) {
    instance.mUserNotification = mUserNotification;
  }

  public static void injectMAppConfiguration(ServiceLocator instance,
      Lazy<AppConfiguration> mAppConfiguration) {
    instance.mAppConfiguration = mAppConfiguration;
  }

  /**
   * Country and category adapters are both lazy. Neither is built until ServiceLocator calls get()
   * on its handle.
   */
  public static void injectNewspapersToCountriesDbAdapter(ServiceLocator instance,
      Lazy<NewspapersToCountriesDbAdapter> newspapersToCountriesDbAdapter) {
    instance.newspapersToCountriesDbAdapter = newspapersToCountriesDbAdapter;
  }

  public static void injectNewspapersToCategoriesDbAdapter(ServiceLocator instance,
      Lazy<NewspapersToCategoriesDbAdapter> newspapersToCategoriesDbAdapter) {
    instance.newspapersToCategoriesDbAdapter = newspapersToCategoriesDbAdapter;
  }

  public static void injectMNavigationController(ServiceLocator instance,
      Lazy<NavigationController> mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMNavBarController(ServiceLocator instance,
      Lazy<NavigationBarController> mNavBarController) {
    instance.mNavBarController = mNavBarController;
  }

  public static void injectMNewspaperDbAdapter(ServiceLocator instance,
      Lazy<NewspaperDbAdapter> mNewspaperDbAdapter) {
    instance.mNewspaperDbAdapter = mNewspaperDbAdapter;
  }

  public static void injectMNewspaperGroupDbAdapter(ServiceLocator instance,
      Lazy<NewspaperGroupDbAdapter> mNewspaperGroupDbAdapter) {
    instance.mNewspaperGroupDbAdapter = mNewspaperGroupDbAdapter;
  }

  public static void injectMSearchDbAdapter(ServiceLocator instance,
      Lazy<LocalFtsSearchDbAdapter> mSearchDbAdapter) {
    instance.mSearchDbAdapter = mSearchDbAdapter;
  }

  public static void injectMDownloadedArticlesRepository(ServiceLocator instance,
      Lazy<DownloadedArticlesRepository> mDownloadedArticlesRepository) {
    instance.mDownloadedArticlesRepository = mDownloadedArticlesRepository;
  }

  /**
   * Holds the resolved AnalyticsService. The separate custom tracker field holds a Lazy
   * AnalyticTrackerService, so the two are obtained at different times.
   */
  public static void injectMAnalyticsTracker(ServiceLocator instance,
      AnalyticsService mAnalyticsTracker) {
    instance.mAnalyticsTracker = mAnalyticsTracker;
  }

  public static void injectMCrashReportService(ServiceLocator instance,
      CrashReportService mCrashReportService) {
    instance.mCrashReportService = mCrashReportService;
  }

  public static void injectMCustomAnalyticsTracker(ServiceLocator instance,
      Lazy<AnalyticTrackerService> mCustomAnalyticsTracker) {
    instance.mCustomAnalyticsTracker = mCustomAnalyticsTracker;
  }

  public static void injectMReadingMapService(ServiceLocator instance,
      Lazy<ReadingMapService> mReadingMapService) {
    instance.mReadingMapService = mReadingMapService;
  }

  public static void injectMHotzoneController(ServiceLocator instance,
      Lazy<HotzoneController> mHotzoneController) {
    instance.mHotzoneController = mHotzoneController;
  }

  /**
   * Receives a ready TranslationController, so a caller using this setter directly must supply a
   * built object, not a provider.
   */
  public static void injectMTranslationController(ServiceLocator instance,
      TranslationController mTranslationController) {
    instance.mTranslationController = mTranslationController;
  }

  /**
   * Plain assignment of the resolved GeneralInfo. Calling it after injectMembers replaces the
   * value the instance already had.
   */
  public static void injectMGeneralInfo(ServiceLocator instance, GeneralInfo mGeneralInfo) {
    instance.mGeneralInfo = mGeneralInfo;
  }

  public static void injectMServiceManager(ServiceLocator instance,
      Lazy<ServiceManager> mServiceManager) {
    instance.mServiceManager = mServiceManager;
  }

  public static void injectMServiceReachable(ServiceLocator instance,
      Lazy<ServiceReachability> mServiceReachable) {
    instance.mServiceReachable = mServiceReachable;
  }

  public static void injectMDeviceAuthorizationManager(ServiceLocator instance,
      Lazy<DeviceAuthorizationManager> mDeviceAuthorizationManager) {
    instance.mDeviceAuthorizationManager = mDeviceAuthorizationManager;
  }

  /**
   * Takes the resolved service itself. Whoever calls this directly decides which
   * CollectionsDataService the locator uses, outside the provider graph.
   */
  public static void injectMCollectionsDataService(ServiceLocator instance,
      CollectionsDataService mCollectionsDataService) {
    instance.mCollectionsDataService = mCollectionsDataService;
  }

  public static void injectMUserProfileRepository(ServiceLocator instance,
      Lazy<UserProfileRepository> mUserProfileRepository) {
    instance.mUserProfileRepository = mUserProfileRepository;
  }

  /**
   * The qualifier on this setter records that the Lazy passed in must come from the
   * BackgroundLayoutManager binding.
   */
  @Named("BackgroundLayoutManager")
  public static void injectMLayoutManagerBackground(ServiceLocator instance,
      Lazy<ArticlePreviewLayoutManager> mLayoutManagerBackground) {
    instance.mLayoutManagerBackground = mLayoutManagerBackground;
  }

  /**
   * A direct write like this lets other code set one dependency without building the injector and
   * its thirty-seven providers.
   */
  public static void injectMAdsRepository(ServiceLocator instance, AdsRepository mAdsRepository) {
    instance.mAdsRepository = mAdsRepository;
  }

  public static void injectMSubscriptionRepository(ServiceLocator instance,
      SubscriptionRepository mSubscriptionRepository) {
    instance.mSubscriptionRepository = mSubscriptionRepository;
  }

  public static void injectMPageViewAnalyticsRepository(ServiceLocator instance,
      PageViewAnalyticsRepository mPageViewAnalyticsRepository) {
    instance.mPageViewAnalyticsRepository = mPageViewAnalyticsRepository;
  }

  /**
   * Lazy handle. The repository is created only when ServiceLocator first calls get() on it.
   */
  public static void injectClientConfigRepository(ServiceLocator instance,
      Lazy<ClientConfigRepository> clientConfigRepository) {
    instance.clientConfigRepository = clientConfigRepository;
  }

  /**
   * The Lazy is typed AppConfigurationRCURepository while the field is named
   * appConfigurationOnlineRepository. The type, not the name, decides what must be supplied.
   */
  public static void injectAppConfigurationOnlineRepository(ServiceLocator instance,
      Lazy<AppConfigurationRCURepository> appConfigurationOnlineRepository) {
    instance.appConfigurationOnlineRepository = appConfigurationOnlineRepository;
  }

  /**
   * Also lazy. The adapter and the repository above are resolved separately, on their own first
   * get() calls.
   */
  public static void injectAppConfigurationRCUAdapter(ServiceLocator instance,
      Lazy<AppConfigurationRCUAdapter> appConfigurationRCUAdapter) {
    instance.appConfigurationRCUAdapter = appConfigurationRCUAdapter;
  }

  /**
   * Lazy handle to a DeepLinking object. ServiceLocator decides when, if ever, it is resolved.
   */
  public static void injectDeepLinker(ServiceLocator instance, Lazy<DeepLinking> deepLinker) {
    instance.deepLinker = deepLinker;
  }

  /**
   * Receives the resolved SharingRepository, the last value injectMembers supplies.
   */
  public static void injectSharingRepository(ServiceLocator instance,
      SharingRepository sharingRepository) {
    // No return value and no check. Once this write completes, a full injectMembers call has
    // finished.
    instance.sharingRepository = sharingRepository;
  }
}
