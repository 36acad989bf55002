/*
 * Keeps one process-wide registry of app services and hands them out through getters. initInstance
 * creates it once under the class lock. The private constructor sets up logging, the RxJava error
 * handler and a series of static initializers, while the @Inject fields are filled later by
 * injection rather than by the constructor. postInit registers account-settings migrations and
 * runs Bootstrap against the stored instance, so it must follow initInstance. Lazy fields are
 * resolved on their first get(), plain injected fields once injection runs, and several private
 * fields only through the inject overloads.
 */
package com.evsanor.pressreader.android.di;

import android.app.Activity;
import android.content.Context;

import com.evsanor.pressreader.android.BaseActivity;
import com.evsanor.pressreader.android.banners.BannerPresenterInterface;
import com.evsanor.pressreader.android.banners.CompoundBannerPresenter;
import com.evsanor.pressreader.android.banners.OpenOnboardingBannerPresenter;
import com.evsanor.pressreader.android.banners.TrialBannerPresenterInterface;
import com.evsanor.pressreader.android.core.Bootstrap;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.OrderHelper;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticTrackerService;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.auth.migration.FavoritePublicationMigration;
import com.evsanor.pressreader.android.core.auth.migration.Migration;
import com.evsanor.pressreader.android.core.auth.migration.Strategy;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.DownloadedArticlesRepository;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperGroupDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCategoriesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCountriesDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCUAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCURepository;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;
import com.evsanor.pressreader.android.core.downloading.DownloadServiceManager;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.layout.BaseMediaContentBuilder;
import com.evsanor.pressreader.android.core.logger.FileLoggerTree;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.core.repository.PageViewAnalyticsRepository;
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader;
import com.evsanor.pressreader.android.core.sharing.SharingRepository;
import com.evsanor.pressreader.android.core.translation.TranslationController;
import com.evsanor.pressreader.android.core.utils.BaselineWebLinkExtender;
import com.evsanor.pressreader.android.core.utils.WebLinkExtender;
import com.evsanor.pressreader.android.deeplinking.DeepLinking;
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder;
import com.evsanor.pressreader.android.navigation.NavigationBarController;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.nativeflow.HomeFeedFragmentFactory;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService;
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowBlockViewHolderFactory;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;
import com.evsanor.pressreader.android.search.LocalFtsSearchDbAdapter;
import com.evsanor.pressreader.android.utils.di.BootstrapKt;

import dagger.Lazy;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Named;

import timber.log.Timber;

public class ServiceLocator {

    /**
     * Empty until postInit adds to it.
     */
    List<Migration> mRegisteredMigrations = new ArrayList<>();

    /**
     * Dagger's Lazy creates its value on the first get() and returns that same value afterwards,
     * so each Lazy-wrapped service below is not built until something asks for it.
     */
    @Inject
    Lazy<MyLibraryCatalog> myLibraryCatalog;
    @Inject
    Lazy<ResourceUrlDownloader> mResourceUrlDownloader;
    @Inject
    Lazy<UserNotification> mUserNotification;
    /**
     * Plain injected fields like this one hold their value as soon as injection runs; their
     * getters return null if read before that.
     */
    @Inject
    Context mContext;
    @Inject
    DatabaseHelper mDatabaseHelper;
    @Inject
    Lazy<AppConfiguration> mAppConfiguration;
    @Inject
    Lazy<UserSettings> mUserSettings;
    @Inject
    Lazy<NewspapersToCountriesDbAdapter> newspapersToCountriesDbAdapter;
    @Inject
    Lazy<NewspapersToCategoriesDbAdapter> newspapersToCategoriesDbAdapter;
    @Inject
    Lazy<NavigationController> mNavigationController;
    @Inject
    Lazy<NavigationBarController> mNavBarController;
    @Inject
    Lazy<NewspaperDbAdapter> mNewspaperDbAdapter;
    @Inject
    Lazy<LocalFtsSearchDbAdapter> mSearchDbAdapter;
    @Inject
    Lazy<DownloadedArticlesRepository> mDownloadedArticlesRepository;
    @Inject
    AnalyticsService mAnalyticsTracker;
    @Inject
    Lazy<AnalyticTrackerService> mCustomAnalyticsTracker;
    @Inject
    Lazy<HotzoneController> mHotzoneController;
    @Inject
    Lazy<ServiceReachability> mServiceReachable;
    @Inject
    Lazy<ServiceManager> mServiceManager;
    @Inject
    TranslationController mTranslationController;
    /**
     * Only a binding qualified with this same name satisfies the field, which keeps it apart from
     * any other ArticlePreviewLayoutManager binding.
     */
    @Inject
    @Named("BackgroundLayoutManager")
    Lazy<ArticlePreviewLayoutManager> mLayoutManagerBackground;
    @Inject
    Lazy<NewspaperGroupDbAdapter> mNewspaperGroupDbAdapter;
    @Inject
    GeneralInfo mGeneralInfo;
    @Inject
    CollectionsDataService mCollectionsDataService;
    @Inject
    Lazy<UserProfileRepository> mUserProfileRepository;
    /**
     * Filled by injection but also replaceable through inject(AdsRepository); whichever assignment
     * happens last is what getAdsRepository returns.
     */
    @Inject
    AdsRepository mAdsRepository;
    @Inject
    CrashReportService mCrashReportService;
    @Inject
    Lazy<DeviceAuthorizationManager> mDeviceAuthorizationManager;
    @Inject
    Lazy<ReadingMapService> mReadingMapService;
    @Inject
    SubscriptionRepository mSubscriptionRepository;
    @Inject
    PageViewAnalyticsRepository mPageViewAnalyticsRepository;
    @Inject
    SharingRepository sharingRepository;
    @Inject
    Lazy<DeepLinking> deepLinker;

    /**
     * These fields are not injected: each is assigned only by its inject overload and reads as
     * null before that call, as does mHomeFeedViewFactory.
     */
    private DownloadServiceManager mDownloadServiceManager;
    private FlowBlockViewHolderFactory mOnlineStoriesViewHolderFactory;
    private BannerPresenterInterface mBannerPresenterInterface;

    private BaseMediaContentBuilder mMediaContentBuilder;

    @Inject
    Lazy<AppConfigurationRCURepository> appConfigurationOnlineRepository;
    @Inject
    Lazy<AppConfigurationRCUAdapter> appConfigurationRCUAdapter;

    @Inject
    Lazy<AdvertisementFramework> mAdvertisementFramework;

    /**
     * Set only by initInstance, so getInstance returns null if called earlier.
     */
    public static ServiceLocator instance;

    /**
     * Starts as a BaselineWebLinkExtender, so getWebLinkExtender has a value even if
     * inject(WebLinkExtender) is never called.
     */
    private WebLinkExtender webLinkExtender = new BaselineWebLinkExtender();

    private HomeFeedFragmentFactory mHomeFeedViewFactory;

    @Inject
    Lazy<ClientConfigRepository> clientConfigRepository;

    /**
     * The null check under the class lock makes concurrent first calls create just one instance;
     * later calls ignore their context argument and return the existing object.
     */
    public static synchronized ServiceLocator initInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator(context);
        }
        return instance;
    }

    /**
     * Passes the static instance rather than this, so it relies on initInstance having run. Each
     * call appends another FavoritePublicationMigration, so calling it twice leaves two entries in
     * the list.
     */
    public synchronized void postInit() {
        mRegisteredMigrations.add(new FavoritePublicationMigration(Strategy.Merge));
        Bootstrap.init(instance);
    }

    /**
     * The lock orders this read after any initInstance write that is in progress; it still returns
     * null when initInstance has not run.
     */
    public static synchronized ServiceLocator getInstance() {
        return instance;
    }

    private ServiceLocator(Context context) {
        // Logging is set up first, so anything later steps log through Timber, and any crash
        // during them, already reaches the file logger and the uncaught-exception hook.
        setupTimber(context);

        // Log Rx errors that could not be delivered to a subscriber.
        RxJavaPlugins.setErrorHandler(e -> Timber.e(e, "RX Exception"));

        // These static initializers run once per process, because this constructor runs only from
        // initInstance when no instance exists yet.
        BootstrapKt.init(context);
        AppConfiguration.Companion.init(context);
        HandlerHolder.init();
        DataStorageHelper.init(context);
        GlobalConfiguration.init(context);
        NetworkConnectionManager.init(context);
        HttpRequestHelper.init(context);
        CatalogManager.init();
    }

    /**
     * Plants a FileLoggerTree and swaps the default uncaught-exception handler for a wrapper that
     * logs the crash and then passes it on.
     */
    private void setupTimber(Context context) {
        Timber.plant(new FileLoggerTree(context));

        // Captured so the wrapper can put it back; it may be null if no default handler was set.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            // The previous default is restored first, so ThreadGroup.uncaughtException below hands
            // the crash to that handler rather than back into this lambda, and any later crash
            // skips the wrapper entirely.
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            Timber.e(ex, "UncaughtException");
            try {
                // getThreadGroup can return null, for example once the thread has terminated. Then
                // requireNonNull throws, and that error, or any failure inside the group's
                // handler, is caught and logged instead of escaping the handler.
                Objects.requireNonNull(thread.getThreadGroup()).uncaughtException(thread, ex);
            } catch (Exception e) {
                Timber.e(e, "UncaughtException");
            }
        });
    }

    /**
     * The inject overloads are plain setters: calling one again replaces the earlier object, and
     * the matching getter returns whatever was set last.
     */
    public void inject(DownloadServiceManager downloadServiceManager) {
        mDownloadServiceManager = downloadServiceManager;
    }

    public void inject(BaseMediaContentBuilder baseMediaContentBuilder) {
        mMediaContentBuilder = baseMediaContentBuilder;
    }

    public void inject(BannerPresenterInterface bannerPresenterInterface) {
        mBannerPresenterInterface = bannerPresenterInterface;
    }

    public void inject(FlowBlockViewHolderFactory onlineStoriesViewHolderFactory) {
        mOnlineStoriesViewHolderFactory = onlineStoriesViewHolderFactory;
    }

    public void inject(AdsRepository adsRepository) {
        this.mAdsRepository = adsRepository;
    }

    public void inject(HomeFeedFragmentFactory homeFeedFragmentFactory) {
        this.mHomeFeedViewFactory = homeFeedFragmentFactory;
    }

    public Context getContext() {
        return mContext;
    }

    public final DatabaseHelper getDatabaseHelper() {
        return mDatabaseHelper;
    }

    /**
     * Reads the component from ServiceInjection on each call instead of keeping it in a field
     * here.
     */
    public final ServiceComponent getServiceComponent() {
        return ServiceInjection.INSTANCE.getComponent();
    }

    /**
     * Getters over Lazy fields create the service on the first call; getters over plain fields
     * only return the stored reference.
     */
    public final MyLibraryCatalog getMyLibraryCatalog() {
        return myLibraryCatalog.get();
    }

    public final ResourceUrlDownloader getResourceUrlDownloader() {
        return mResourceUrlDownloader.get();
    }

    public final UserNotification getUserNotification() {
        return mUserNotification.get();
    }

    public final AppConfiguration getAppConfiguration() {
        return mAppConfiguration.get();
    }

    public final UserSettings getUserSettings() {
        return mUserSettings.get();
    }

    public final NewspapersToCountriesDbAdapter getNewspapersToCountriesDbAdapter() {
        return newspapersToCountriesDbAdapter.get();
    }

    public final NewspapersToCategoriesDbAdapter getNewspapersToCategoriesDbAdapter() {
        return newspapersToCategoriesDbAdapter.get();
    }

    public final NavigationController getNavigationController() {
        return mNavigationController.get();
    }

    public final NavigationBarController getNavBarController() {
        return mNavBarController.get();
    }

    public final HomeFeedFragmentFactory getHomeFeedViewFactory() {
        return mHomeFeedViewFactory;
    }

    public final NewspaperDbAdapter getNewspaperProvider() {
        return mNewspaperDbAdapter.get();
    }

    public final NewspaperGroupDbAdapter getNewspaperGroupDbAdapter() {
        return mNewspaperGroupDbAdapter.get();
    }

    public final UserProfileRepository getUserProfileRepository() {
        return mUserProfileRepository.get();
    }

    /**
     * Builds a new OrderHelper on every call. Every Lazy dependency except mCustomAnalyticsTracker
     * is resolved here, so this call creates those services if they do not exist yet. The custom
     * tracker is passed still wrapped and is built only when OrderHelper asks for it.
     */
    public final OrderHelper getOrderHelper(Activity activity) {
        return new OrderHelper(
                activity,
                getNewspaperProvider(),
                mHotzoneController.get(),
                mAppConfiguration.get(),
                myLibraryCatalog.get(),
                mNavigationController.get(),
                mUserNotification.get(),
                mAnalyticsTracker,
                mCustomAnalyticsTracker,
                getClientConfigRepository(),
                mSubscriptionRepository);
    }

    /**
     * Builds a fresh OrderHelper through getOrderHelper and resolves the navigation controller
     * right away, while the notification and library catalog are passed still wrapped in Lazy.
     */
    public final OrderHelperBuilder getOrderService(BaseActivity activity) {
        return new OrderHelperBuilder(
                activity,
                getOrderHelper(activity),
                mNavigationController.get(),
                mUserNotification,
                myLibraryCatalog);
    }

    public final LocalFtsSearchDbAdapter getSearchDbAdapter() {
        return mSearchDbAdapter.get();
    }

    public final DownloadedArticlesRepository getDownloadedArticlesRepository() {
        return mDownloadedArticlesRepository.get();
    }

    public final AnalyticsService getAnalyticsTracker() {
        return mAnalyticsTracker;
    }

    public final AnalyticTrackerService getCustomAnalytics() {
        return mCustomAnalyticsTracker.get();
    }

    public final ReadingMapService getReadingMapService() {
        return mReadingMapService.get();
    }

    public final ServiceReachability getServiceReachability() {
        return mServiceReachable.get();
    }

    public final HotzoneController getHotzoneController() {
        return mHotzoneController.get();
    }

    public final TranslationController getTranslationController() {
        return mTranslationController;
    }

    public final DownloadServiceManager getDownloadServiceHelper() {
        return mDownloadServiceManager;
    }

    public final GeneralInfo getGeneralInfo() {
        return mGeneralInfo;
    }

    public final CrashReportService getCrashReportService() {
        return mCrashReportService;
    }

    public final DeviceAuthorizationManager getDeviceAuthorizationManager() {
        return mDeviceAuthorizationManager.get();
    }

    public final ServiceManager getServiceManager() {
        return mServiceManager.get();
    }

    public final BaseMediaContentBuilder getMediaContentBuilder() {
        return mMediaContentBuilder;
    }

    public BannerPresenterInterface getBannerPresenterInterface() {
        return mBannerPresenterInterface;
    }

    public CollectionsDataService getCollectionsDataService() {
        return mCollectionsDataService;
    }

    public ArticlePreviewLayoutManager getLayoutManagerBackground() {
        return mLayoutManagerBackground.get();
    }

    /**
     * Looks for a trial-banner presenter inside the injected banner presenter. A
     * CompoundBannerPresenter hands the search to findPresenter, and a presenter that itself
     * implements TrialBannerPresenterInterface is returned as it is. Anything else gives null,
     * including a presenter that was never injected, since null fails every instanceof test.
     */
    public TrialBannerPresenterInterface getTrialBannerPresenter() {
        BannerPresenterInterface bannerPresenter = mBannerPresenterInterface;
        // The compound case is tested first, so a compound presenter that also implemented the
        // trial interface would be searched rather than returned directly.
        if (bannerPresenter instanceof CompoundBannerPresenter) {
            return ((CompoundBannerPresenter) bannerPresenter).findPresenter(TrialBannerPresenterInterface.class);
        } else if (bannerPresenter instanceof TrialBannerPresenterInterface) {
            return (TrialBannerPresenterInterface) bannerPresenter;
        }
        return null;
    }

    /**
     * Same lookup as getTrialBannerPresenter but for OpenOnboardingBannerPresenter; callers must
     * handle a null result.
     */
    public OpenOnboardingBannerPresenter getOpenOnboardingBannerPresenter() {
        BannerPresenterInterface bannerPresenter = mBannerPresenterInterface;
        if (bannerPresenter instanceof CompoundBannerPresenter) {
            return ((CompoundBannerPresenter) bannerPresenter).findPresenter(OpenOnboardingBannerPresenter.class);
        } else if (bannerPresenter instanceof OpenOnboardingBannerPresenter) {
            return (OpenOnboardingBannerPresenter) bannerPresenter;
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, so callers that modify it change what later readers see.
     */
    public List<Migration> getAccountSettingsMigrations() {
        return mRegisteredMigrations;
    }

    public AdsRepository getAdsRepository() {
        return mAdsRepository;
    }

    public SubscriptionRepository getSubscriptionRepository() {
        return mSubscriptionRepository;
    }

    public DeepLinking getDeepLinker() { return deepLinker.get(); }

    public SharingRepository getSharingRepository() {
        return sharingRepository;
    }

    public AppConfigurationRCURepository getAppConfigurationOnlineRepository() {
        return appConfigurationOnlineRepository.get();
    }

    public AppConfigurationRCUAdapter getAppConfigurationRCUAdapter() {
        return appConfigurationRCUAdapter.get();
    }

    public AdvertisementFramework getAdvertisementFramework() {
        return mAdvertisementFramework.get();
    }

    public WebLinkExtender getWebLinkExtender() {
        return webLinkExtender;
    }

    /**
     * Replaces the baseline extender; getWebLinkExtender then returns exactly this argument, null
     * included.
     */
    public void inject(WebLinkExtender webLinkExtender) {
        this.webLinkExtender = webLinkExtender;
    }

    /**
     * getOrderHelper also calls this, so building an OrderHelper creates the client config
     * repository if it does not exist yet.
     */
    public ClientConfigRepository getClientConfigRepository() {
        return clientConfigRepository.get();
    }

    public PageViewAnalyticsRepository getPageViewAnalyticsRepository() {
        return mPageViewAnalyticsRepository;
    }
}
