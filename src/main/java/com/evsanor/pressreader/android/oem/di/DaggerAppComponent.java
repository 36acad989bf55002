/*
 * Builds the OEM app's object graph with Dagger. A builder collects three optional modules and one
 * required CoreDependencies, then constructs the component implementation, whose initialize method
 * links every Provider to the providers it reads from. Objects owned by CoreDependencies arrive
 * through small adapter providers that call it again on each get and reject null. Most data
 * sources, mappers, repositories, Gson and the ViewModelFactory are wrapped in DoubleCheck, so
 * each is created once and shared for the component's life. Nine view model providers are gathered
 * into a class-keyed map behind that factory, and each inject method fills a screen's fields from
 * these providers, fresh constructions, or CoreDependencies directly.
 */
package com.evsanor.pressreader.android.oem.di;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.ServiceReachability_Factory;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.hotzone.domain.ApplyRadianAccessUseCase;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider_Factory;
import com.evsanor.pressreader.android.core.net.ReachabilityService;
import com.evsanor.pressreader.android.core.net.ReachabilityService_Factory;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.net.datasource.InAppDataSource;
import com.evsanor.pressreader.android.core.net.datasource.InAppDataSource_Factory;
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource;
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource_Factory;
import com.evsanor.pressreader.android.core.net.datasource.UserDataSource;
import com.evsanor.pressreader.android.core.net.datasource.UserDataSource_Factory;
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache;
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache_Factory;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToSubscriptionListMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToSubscriptionListMapper_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUpdateAccountStatusCCMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUpdateAccountStatusCCMapper_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserProfileSparseArray;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserProfileSparseArray_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserSocialProfileMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserSocialProfileMapper_Factory;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider_Factory;
import com.evsanor.pressreader.android.core.net.repository.IssueRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository_Factory;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository_Factory;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.deeplinking.DeepLinking;
import com.evsanor.pressreader.android.di.ArticleLayoutManagerModule;
import com.evsanor.pressreader.android.di.CoreDependencies;
import com.evsanor.pressreader.android.di.PaymentFlowModule;
import com.evsanor.pressreader.android.di.PaymentFlowModule_ProvideBillingServiceFacadeFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory_Factory;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;
import com.evsanor.pressreader.android.mylibrary.domain.DeleteMyLibraryItemsUseCase;
import com.evsanor.pressreader.android.network.config.GeneralAppInfo;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.MainViewModel;
import com.evsanor.pressreader.android.oem.MainViewModel_Factory;
import com.evsanor.pressreader.android.oem.Main_MembersInjector;
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInFragment;
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInViewModel;
import com.evsanor.pressreader.android.oem.authentication.socialsignin.SocialSignInViewModel_Factory;
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment;
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.channels.vm.ChannelsViewModel;
import com.evsanor.pressreader.android.oem.collection.fragment.OemCollectionFragment;
import com.evsanor.pressreader.android.oem.collection.fragment.OemCollectionFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.collection.vm.CollectionViewViewModel;
import com.evsanor.pressreader.android.oem.collection.vm.CollectionViewViewModel_Factory;
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment;
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.collections.vm.CollectionsViewModel;
import com.evsanor.pressreader.android.oem.collections.vm.CollectionsViewModel_Factory;
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment;
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment;
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment;
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout_MembersInjector;
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment;
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragmentViewModel;
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragmentViewModel_Factory;
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.home.fragment.BaseOemHomeFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment;
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment;
import com.evsanor.pressreader.android.oem.home.vm.OemHomeViewModel;
import com.evsanor.pressreader.android.oem.home.vm.OemHomeViewModel_Factory;
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment;
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.onboarding.vm.OemOnboardingViewModel;
import com.evsanor.pressreader.android.oem.onboarding.vm.OemOnboardingViewModel_Factory;
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment;
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment_MembersInjector;
import com.evsanor.pressreader.android.oem.paymentoptions.vm.BundlePaymentOptionsViewModel;
import com.evsanor.pressreader.android.oem.paymentoptions.vm.BundlePaymentOptionsViewModel_Factory;
import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel;
import com.evsanor.pressreader.android.oem.publications.vm.OemOrderViewViewModel;
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory;
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory_MembersInjector;
import com.evsanor.pressreader.android.paymentflow.PaymentDataDelegate;
import com.evsanor.pressreader.android.paymentflow.PaymentDataDelegate_Factory;
import com.evsanor.pressreader.android.paymentflow.PaymentViewModel;
import com.evsanor.pressreader.android.paymentflow.PaymentViewModel_Factory;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase;
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase_Factory;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;
import com.evsanor.pressreader.android.v3.featured.data.api.FeaturedContentServices;
import com.evsanor.pressreader.android.v3.featured.data.dataSource.FeaturedContentRemoteDataSource;
import com.evsanor.pressreader.android.v3.featured.data.dataSource.FeaturedContentRemoteDataSource_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Entry point to the component: only builder() can create one, because the constructor is private
 * and the implementation class is hidden behind the AppComponent interface that build() returns.
 */
public final class DaggerAppComponent {

    /**
     * Private, so the class serves only as a holder for the static builder() method and its nested
     * types.
     */
    private DaggerAppComponent() {
    }

    /**
     * Each call returns a fresh Builder with no modules set, so two separate builders yield two
     * independent graphs, each with its own cached instances.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Setters may be called in any order and more than once, the last non-null value winning. Only
     * CoreDependencies has no default and must be supplied before build().
     */
    public static final class Builder {

        /**
         * Null until set; build() falls back to a new PaymentFlowModule, which then supplies the
         * billing facade factory.
         */
        private PaymentFlowModule paymentFlowModule;

        /**
         * Source of the books repository; build() creates a default one when the setter was never
         * called.
         */
        private OemBooksModule oemBooksModule;

        /**
         * Supplies Gson, the featured content services and the featured content repository;
         * defaulted in build() when left null.
         */
        private OemPublicationsModule oemPublicationsModule;

        /**
         * Required: build() throws if it is still null. Every adapter provider and many direct
         * injections read their objects through it.
         */
        private CoreDependencies coreDependencies;

        /**
         * Reachable only through DaggerAppComponent.builder().
         */
        private Builder() {
        }

        /**
         * The argument is only null-checked, so null still throws NullPointerException, and is
         * then dropped. initialize takes no such module, so nothing in the graph reads from it.
         */
        @Deprecated
        public Builder articleLayoutManagerModule(ArticleLayoutManagerModule articleLayoutManagerModule) {
            Preconditions.checkNotNull(articleLayoutManagerModule);
            return this;
        }

        /**
         * A null argument throws NullPointerException here instead of leaving the field null for
         * build() to default; returns this for chaining.
         */
        public Builder paymentFlowModule(PaymentFlowModule paymentFlowModule) {
            this.paymentFlowModule = Preconditions.checkNotNull(paymentFlowModule);
            return this;
        }

        /**
         * Same contract as paymentFlowModule: null throws NullPointerException at once instead of
         * selecting the default OemBooksModule.
         */
        public Builder oemBooksModule(OemBooksModule oemBooksModule) {
            this.oemBooksModule = Preconditions.checkNotNull(oemBooksModule);
            return this;
        }

        /**
         * Replaces the default OemPublicationsModule; null is rejected at once with
         * NullPointerException.
         */
        public Builder oemPublicationsModule(OemPublicationsModule oemPublicationsModule) {
            this.oemPublicationsModule = Preconditions.checkNotNull(oemPublicationsModule);
            return this;
        }

        /**
         * The only setter build() insists on. Null is rejected here, and skipping the call
         * entirely makes build() fail instead.
         */
        public Builder coreDependencies(CoreDependencies coreDependencies) {
            this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
            return this;
        }

        /**
         * Fills in any missing module with a new default, verifies CoreDependencies, then
         * constructs the implementation, which wires all providers eagerly in its constructor.
         * Defaults are written back to the builder fields, so a second build() on the same builder
         * reuses those module objects while still creating new providers and new cached instances.
         */
        public AppComponent build() {
            if (paymentFlowModule == null) {
                this.paymentFlowModule = new PaymentFlowModule();
            }
            if (oemBooksModule == null) {
                this.oemBooksModule = new OemBooksModule();
            }
            if (oemPublicationsModule == null) {
                this.oemPublicationsModule = new OemPublicationsModule();
            }
            // Throws IllegalStateException naming CoreDependencies when coreDependencies() was
            // never called. The module defaults above are assigned before this check, so they are
            // stored even when it fails.
            Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
            // Argument order must match the AppComponentImpl constructor: payment flow, books,
            // publications, then core dependencies.
            return new AppComponentImpl(paymentFlowModule, oemBooksModule, oemPublicationsModule, coreDependencies);
        }
    }

    /**
     * Holds the wired providers for one built graph. Cached providers created in initialize live
     * as long as this object, so each shared repository or data source lasts exactly as long as
     * the component the caller keeps.
     */
    private static final class AppComponentImpl implements AppComponent {

        /**
         * Kept for the injection helpers and the direct view model constructors, which call
         * CoreDependencies straight away instead of going through the adapter providers.
         */
        private final CoreDependencies coreDependencies;

        private final AppComponentImpl appComponentImpl = this;

        /**
         * Adapter over CoreDependencies.provideAppConfiguration, passed to many factories below;
         * each get asks CoreDependencies again rather than caching.
         */
        private Provider<AppConfiguration> provideAppConfigurationProvider;

        private Provider<UserSettings> provideUserSettingsProvider;

        private Provider<ServiceManager> provideServiceManagerProvider;

        private Provider<DeviceAuthorizationManager> provideDeviceAuthorizationManagerProvider;

        /**
         * Not cached: every get builds a new MainViewModel from the four adapters assigned just
         * before it. It is reached only through the view model map.
         */
        private Provider<MainViewModel> mainViewModelProvider;

        private Provider<IssueRepository> provideIssueRepositoryProvider;

        private Provider<Context> provideContextProvider;

        /**
         * Built by PaymentFlowModule from the Context adapter. It is not wrapped in DoubleCheck,
         * so nothing in this component caches the facade between gets.
         */
        private Provider<BillingServiceFacade> provideBillingServiceFacadeProvider;

        private Provider<DqRequestHelper> provideDqRequestHelperProvider;

        /**
         * Wrapped in DoubleCheck, so the payment and bundle payment view models share one
         * InAppDataSource for the component's life.
         */
        private Provider<InAppDataSource> inAppDataSourceProvider;

        private Provider<ResourcesManager> provideResourcesManagerProvider;

        private Provider<BundleRepository> provideBundleRepositoryProvider;

        private Provider<SubscriptionsDataSource> subscriptionsDataSourceProvider;

        private Provider<SubscriptionsCacheDataSource> subscriptionsCacheDataSourceProvider;

        private Provider<TrialEligibilityService> provideTrialEligibilityServiceProvider;

        private Provider<XmlNodeToSubscriptionListMapper> xmlNodeToSubscriptionListMapperProvider;

        /**
         * Single cached repository combining the remote and cache subscription sources, the trial
         * eligibility service, the list mapper and app configuration.
         */
        private Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

        private Provider<GeneralAppInfo> provideGeneralAppInfoProvider;

        private Provider<UserDataSource> userDataSourceProvider;

        private Provider<DqResponseCache> dqResponseCacheProvider;

        private Provider<XmlNodeToUserSocialProfileMapper> xmlNodeToUserSocialProfileMapperProvider;

        private Provider<XmlNodeToUserProfileSparseArray> xmlNodeToUserProfileSparseArrayProvider;

        private Provider<XmlNodeToUpdateAccountStatusCCMapper> xmlNodeToUpdateAccountStatusCCMapperProvider;

        /**
         * Cached, so Main, MoreFragment and every PaymentDataDelegate receive the same
         * UserProfileRepository instance.
         */
        private Provider<UserProfileRepository> userProfileRepositoryProvider;

        /**
         * Not cached: each payment or bundle view model gets its own delegate, though the cached
         * subscriptions and user profile repositories it takes are shared.
         */
        private Provider<PaymentDataDelegate> paymentDataDelegateProvider;

        private Provider<AnalyticsService> provideAnalyticsServiceProvider;

        private Provider<PaymentViewModel> paymentViewModelProvider;

        private Provider<GeneralInfo> provideGeneralInfoProvider;

        /**
         * Created once from OemPublicationsModule and shared by every Retrofit provider built
         * here.
         */
        private Provider<Gson> provideGsonProvider;

        /**
         * Not cached, so each get creates a new Retrofit provider; its only consumer here is the
         * cached featured content services provider.
         */
        private Provider<OnlineServicesRetrofitProvider> onlineServicesRetrofitProvider;

        private Provider<FeaturedContentServices> provideFeaturedContentServicesProvider;

        private Provider<ReachabilityService> reachabilityServiceProvider;

        private Provider<ServiceReachability> serviceReachabilityProvider;

        /**
         * Uncached token provider built over the service manager adapter and the cached
         * ServiceReachability.
         */
        private Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider;

        private Provider<FeaturedContentRemoteDataSource> featuredContentRemoteDataSourceProvider;

        private Provider<HotzoneController> provideHotzoneControllerProvider;

        /**
         * Cached featured content repository; the onboarding view model reads it, so every
         * onboarding instance shares it.
         */
        private Provider<FeaturedContentRepository> provideFeaturedContentRepositoryProvider;

        private Provider<OemOnboardingViewModel> oemOnboardingViewModelProvider;

        private Provider<PermissionHelperWrapper> providePermissionHelperWrapperProvider;

        private Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider;

        private Provider<NewspaperDbAdapter> provideNewspaperDbAdapterProvider;

        private Provider<OemHomeViewModel> oemHomeViewModelProvider;

        private Provider<CollectionViewViewModel> collectionViewViewModelProvider;

        private Provider<CollectionsViewModel> collectionsViewModelProvider;

        private Provider<BundlePaymentOptionsViewModel> bundlePaymentOptionsViewModelProvider;

        private Provider<ClientConfigRepository> provideClientConfigRepositoryProvider;

        private Provider<SocialSignInViewModel> socialSignInViewModelProvider;

        private Provider<MoreFragmentViewModel> moreFragmentViewModelProvider;

        /**
         * Raw Provider of the class-keyed map of view model providers; the raw type lets providers
         * of nine different view model types sit behind one field.
         */
        private Provider mapOfClassOfAndProviderOfViewModelProvider;

        /**
         * Cached ViewModelFactory built over the map; every fragment given a viewModelProvider
         * receives this same instance.
         */
        private Provider<ViewModelFactory> viewModelFactoryProvider;

        /**
         * Cached books repository. No other provider reads it; only deleteMyLibraryItemsUseCase
         * does, at injection time.
         */
        private Provider<BooksRepository> provideBooksRepositoryProvider;

        /**
         * All providers are created here, before any inject call can run. Storing CoreDependencies
         * first gives the injection helpers access to it.
         */
        private AppComponentImpl(PaymentFlowModule paymentFlowModule, OemBooksModule oemBooksModule,
                OemPublicationsModule oemPublicationsModule, CoreDependencies coreDependenciesParam) {
            this.coreDependencies = coreDependenciesParam;
            // Passes the parameter rather than the field; both refer to the same object. The
            // modules are consumed only during this call and are not kept as fields.
            initialize(paymentFlowModule, oemBooksModule, oemPublicationsModule, coreDependenciesParam);
        }

        /**
         * Builds the map that ViewModelFactory consumes, keyed by view model class. Values are the
         * providers themselves, so a view model is created only when the factory asks for its
         * class, and each uncached provider yields a new one per request. Raw casts put the
         * differently typed providers into one map. ChannelsViewModel, OemOrderViewViewModel and
         * OemDownloadedViewViewModel are not keys; they are constructed directly. Every provider
         * field read here must already be assigned, which is why initialize calls this near its
         * end.
         */
        private Provider mapOfClassOfAndProviderOfViewModel() {
            // Sized for the nine entries put below.
            return MapProviderFactory.builder(9)
                    .put(MainViewModel.class, (Provider) mainViewModelProvider)
                    .put(PaymentViewModel.class, (Provider) paymentViewModelProvider)
                    .put(OemOnboardingViewModel.class, (Provider) oemOnboardingViewModelProvider)
                    .put(OemHomeViewModel.class, (Provider) oemHomeViewModelProvider)
                    .put(CollectionViewViewModel.class, (Provider) collectionViewViewModelProvider)
                    .put(CollectionsViewModel.class, (Provider) collectionsViewModelProvider)
                    .put(BundlePaymentOptionsViewModel.class, (Provider) bundlePaymentOptionsViewModelProvider)
                    .put(SocialSignInViewModel.class, (Provider) socialSignInViewModelProvider)
                    .put(MoreFragmentViewModel.class, (Provider) moreFragmentViewModelProvider).build();
        }

        /**
         * Builds a new DeepLinking on each call from four objects read from CoreDependencies and a
         * fresh ApplyRadianAccessUseCase. If any of the four is null, NullPointerException is
         * thrown before construction.
         */
        private DeepLinking deepLinking() {
            return new DeepLinking(Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()), Preconditions.checkNotNullFromComponent(coreDependencies.provideMyLibraryCatalog()), Preconditions.checkNotNullFromComponent(coreDependencies.provideResourcesManager()), Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager()), new ApplyRadianAccessUseCase());
        }

        /**
         * A fresh use case on each call, but every one wraps the same cached books repository.
         */
        private DeleteMyLibraryItemsUseCase deleteMyLibraryItemsUseCase() {
            return new DeleteMyLibraryItemsUseCase(provideBooksRepositoryProvider.get());
        }

        /**
         * A new view model per call: OemMyLibraryFragment and OemMyLibrarySeeAllFragment each get
         * their own. Through the delete use case they share the cached books repository, and they
         * also receive whatever CoreDependencies returns for the catalog and service manager.
         */
        private OemDownloadedViewViewModel oemDownloadedViewViewModel() {
            return new OemDownloadedViewViewModel(Preconditions.checkNotNullFromComponent(coreDependencies.provideMyLibraryCatalog()), Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager()), deleteMyLibraryItemsUseCase());
        }

        /**
         * Built directly rather than through the view model map, so ChannelsFragment gets an
         * instance created for this injection call, not one requested from ViewModelFactory.
         */
        private ChannelsViewModel channelsViewModel() {
            return new ChannelsViewModel(Preconditions.checkNotNullFromComponent(coreDependencies.provideResourcesManager()));
        }

        /**
         * Needs only the date format wrapper from CoreDependencies; a new instance for each
         * injected OemOrderFragment.
         */
        private OemOrderViewViewModel oemOrderViewViewModel() {
            return new OemOrderViewViewModel(Preconditions.checkNotNullFromComponent(coreDependencies.provideDateFormatWrapper()));
        }

        /**
         * Wires every provider field in dependency order. Each factory create receives the current
         * value of the fields it depends on, so a field must be assigned before any line that
         * passes it. Moved above its inputs, a line would hand a null provider to the factory, and
         * the failure would appear only on the first get. Only adapters, factories and DoubleCheck
         * wrappers are made here, so CoreDependencies is first asked for objects on the first get.
         */
        private void initialize(final PaymentFlowModule paymentFlowModule, final OemBooksModule oemBooksModule, final OemPublicationsModule oemPublicationsModule, final CoreDependencies coreDependenciesParam) {
            // Adapters for objects owned by CoreDependencies. Each get calls it again without
            // caching, so whether callers share an instance depends on what CoreDependencies
            // returns.
            this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
            this.provideUserSettingsProvider = new ProvideUserSettingsProvider(coreDependenciesParam);
            this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
            this.provideDeviceAuthorizationManagerProvider = new ProvideDeviceAuthorizationManagerProvider(coreDependenciesParam);
            // First consumer of the four adapters just created. MainViewModel is not cached, so
            // each get yields a new one.
            this.mainViewModelProvider = MainViewModel_Factory.create(provideAppConfigurationProvider, provideUserSettingsProvider, provideServiceManagerProvider, provideDeviceAuthorizationManagerProvider);
            this.provideIssueRepositoryProvider = new ProvideIssueRepositoryProvider(coreDependenciesParam);
            this.provideContextProvider = new ProvideContextProvider(coreDependenciesParam);
            // Takes the module chosen by the builder, so a PaymentFlowModule passed to the builder
            // decides how the billing facade is made.
            this.provideBillingServiceFacadeProvider = PaymentFlowModule_ProvideBillingServiceFacadeFactory.create(paymentFlowModule, provideContextProvider);
            this.provideDqRequestHelperProvider = new ProvideDqRequestHelperProvider(coreDependenciesParam);
            // With DoubleCheck, the first get creates the data source and every later get returns
            // it. Creation is lazy, so DqRequestHelper is not requested from CoreDependencies
            // until then.
            this.inAppDataSourceProvider = DoubleCheck.provider(InAppDataSource_Factory.create(provideDqRequestHelperProvider));
            this.provideResourcesManagerProvider = new ProvideResourcesManagerProvider(coreDependenciesParam);
            this.provideBundleRepositoryProvider = new ProvideBundleRepositoryProvider(coreDependenciesParam);
            this.subscriptionsDataSourceProvider = DoubleCheck.provider(SubscriptionsDataSource_Factory.create(provideDqRequestHelperProvider));
            // Cached with no inputs, so one SubscriptionsCacheDataSource exists per component.
            this.subscriptionsCacheDataSourceProvider = DoubleCheck.provider(SubscriptionsCacheDataSource_Factory.create());
            this.provideTrialEligibilityServiceProvider = new ProvideTrialEligibilityServiceProvider(coreDependenciesParam);
            this.xmlNodeToSubscriptionListMapperProvider = DoubleCheck.provider(XmlNodeToSubscriptionListMapper_Factory.create());
            // Takes four providers assigned just above plus the app configuration adapter. The
            // repository is built once, on first demand, and then shared by every
            // PaymentDataDelegate.
            this.subscriptionsRepositoryProvider = DoubleCheck.provider(SubscriptionsRepository_Factory.create(subscriptionsDataSourceProvider, subscriptionsCacheDataSourceProvider, provideTrialEligibilityServiceProvider, xmlNodeToSubscriptionListMapperProvider, provideAppConfigurationProvider));
            this.provideGeneralAppInfoProvider = new ProvideGeneralAppInfoProvider(coreDependenciesParam);
            // Cached user data source over the Dq request helper and general app info adapters. It
            // uses the same helper adapter as the in-app and subscriptions sources, but each asks
            // CoreDependencies separately.
            this.userDataSourceProvider = DoubleCheck.provider(UserDataSource_Factory.create(provideDqRequestHelperProvider, provideGeneralAppInfoProvider));
            this.dqResponseCacheProvider = DoubleCheck.provider(DqResponseCache_Factory.create());
            this.xmlNodeToUserSocialProfileMapperProvider = DoubleCheck.provider(XmlNodeToUserSocialProfileMapper_Factory.create());
            this.xmlNodeToUserProfileSparseArrayProvider = DoubleCheck.provider(XmlNodeToUserProfileSparseArray_Factory.create());
            this.xmlNodeToUpdateAccountStatusCCMapperProvider = DoubleCheck.provider(XmlNodeToUpdateAccountStatusCCMapper_Factory.create());
            // Combines the cached user source, the response cache and three XML mappers. All five
            // inputs are cached, so the repository and its parts each exist once per component.
            this.userProfileRepositoryProvider = DoubleCheck.provider(UserProfileRepository_Factory.create(userDataSourceProvider, dqResponseCacheProvider, xmlNodeToUserSocialProfileMapperProvider, xmlNodeToUserProfileSparseArrayProvider, xmlNodeToUpdateAccountStatusCCMapperProvider));
            // Not cached, and takes seven inputs, two of them cached repositories.
            // PaymentViewModel and BundlePaymentOptionsViewModel both take this provider, so each
            // of those view models gets a separate delegate.
            this.paymentDataDelegateProvider = PaymentDataDelegate_Factory.create(provideBundleRepositoryProvider, subscriptionsRepositoryProvider, provideTrialEligibilityServiceProvider, provideBillingServiceFacadeProvider, provideAppConfigurationProvider, userProfileRepositoryProvider, provideUserSettingsProvider);
            this.provideAnalyticsServiceProvider = new ProvideAnalyticsServiceProvider(coreDependenciesParam);
            // Eight inputs; it must follow paymentDataDelegateProvider and the analytics adapter,
            // both of which it receives.
            this.paymentViewModelProvider = PaymentViewModel_Factory.create(provideIssueRepositoryProvider, provideBillingServiceFacadeProvider, provideAppConfigurationProvider, inAppDataSourceProvider, provideResourcesManagerProvider, provideUserSettingsProvider, paymentDataDelegateProvider, provideAnalyticsServiceProvider);
            this.provideGeneralInfoProvider = new ProvideGeneralInfoProvider(coreDependenciesParam);
            // Gson is cached, so the Retrofit provider and any other reader of this provider share
            // one Gson.
            this.provideGsonProvider = DoubleCheck.provider(OemPublicationsModule_ProvideGsonFactory.create(oemPublicationsModule));
            // Not cached; uses general info, Context and the cached Gson, and must precede the
            // featured content services line that consumes it.
            this.onlineServicesRetrofitProvider = OnlineServicesRetrofitProvider_Factory.create(provideGeneralInfoProvider, provideContextProvider, provideGsonProvider);
            // Cached, so the Retrofit provider is first asked only when the services are first
            // needed, and one services instance serves the whole component.
            this.provideFeaturedContentServicesProvider = DoubleCheck.provider(OemPublicationsModule_ProvideFeaturedContentServicesFactory.create(oemPublicationsModule, onlineServicesRetrofitProvider));
            // Reachability service over app configuration; cached, and fed into
            // ServiceReachability on the next line.
            this.reachabilityServiceProvider = DoubleCheck.provider(ReachabilityService_Factory.create(provideAppConfigurationProvider));
            // Cached ServiceReachability combining the reachability service and the service
            // manager adapter; every access token provider created below shares it.
            this.serviceReachabilityProvider = DoubleCheck.provider(ServiceReachability_Factory.create(reachabilityServiceProvider, provideServiceManagerProvider));
            // Not cached: a new token provider on each get, all using the same cached
            // ServiceReachability.
            this.onlineServicesAccessTokenProvider = OnlineServicesAccessTokenProvider_Factory.create(provideServiceManagerProvider, serviceReachabilityProvider);
            // Uncached remote source over the cached services and the token provider; its only
            // consumer is the cached featured content repository below.
            this.featuredContentRemoteDataSourceProvider = FeaturedContentRemoteDataSource_Factory.create(provideFeaturedContentServicesProvider, onlineServicesAccessTokenProvider);
            this.provideHotzoneControllerProvider = new ProvideHotzoneControllerProvider(coreDependenciesParam);
            // Repository made by the module and cached for the component, taking the remote
            // source, app configuration and the hotzone controller adapter.
            this.provideFeaturedContentRepositoryProvider = DoubleCheck.provider(OemPublicationsModule_ProvideFeaturedContentRepositoryFactory.create(oemPublicationsModule, featuredContentRemoteDataSourceProvider, provideAppConfigurationProvider, provideHotzoneControllerProvider));
            // A new onboarding view model on each get, all reading the same cached featured
            // content repository.
            this.oemOnboardingViewModelProvider = OemOnboardingViewModel_Factory.create(provideResourcesManagerProvider, provideFeaturedContentRepositoryProvider);
            this.providePermissionHelperWrapperProvider = new ProvidePermissionHelperWrapperProvider(coreDependenciesParam);
            // Uncached use case over user settings, the permission helper adapter and app
            // configuration; each home view model gets its own.
            this.showRequestNotificationPermissionUseCaseProvider = ShowRequestNotificationPermissionUseCase_Factory.create(provideUserSettingsProvider, providePermissionHelperWrapperProvider, provideAppConfigurationProvider);
            this.provideNewspaperDbAdapterProvider = new ProvideNewspaperDbAdapterProvider(coreDependenciesParam);
            // Six inputs, including the use case and the newspaper database adapter above; both
            // must be assigned first.
            this.oemHomeViewModelProvider = OemHomeViewModel_Factory.create(provideResourcesManagerProvider, showRequestNotificationPermissionUseCaseProvider, provideUserSettingsProvider, provideAppConfigurationProvider, provideNewspaperDbAdapterProvider, provideServiceManagerProvider);
            this.collectionViewViewModelProvider = CollectionViewViewModel_Factory.create(provideResourcesManagerProvider);
            this.collectionsViewModelProvider = CollectionsViewModel_Factory.create(provideResourcesManagerProvider, provideAppConfigurationProvider);
            // Nine inputs: the payment view model's eight plus the bundle repository. Shares the
            // cached InAppDataSource and gets its own PaymentDataDelegate for each instance.
            this.bundlePaymentOptionsViewModelProvider = BundlePaymentOptionsViewModel_Factory.create(provideBundleRepositoryProvider, provideResourcesManagerProvider, provideIssueRepositoryProvider, provideBillingServiceFacadeProvider, provideAppConfigurationProvider, inAppDataSourceProvider, provideUserSettingsProvider, paymentDataDelegateProvider, provideAnalyticsServiceProvider);
            this.provideClientConfigRepositoryProvider = new ProvideClientConfigRepositoryProvider(coreDependenciesParam);
            // Uses the client config adapter created just above together with the service manager,
            // general info and analytics adapters.
            this.socialSignInViewModelProvider = SocialSignInViewModel_Factory.create(provideClientConfigRepositoryProvider, provideServiceManagerProvider, provideGeneralInfoProvider, provideAnalyticsServiceProvider);
            // Needs only the service manager and app configuration adapters.
            this.moreFragmentViewModelProvider = MoreFragmentViewModel_Factory.create(provideServiceManagerProvider, provideAppConfigurationProvider);
            // Must come after all nine view model provider fields are assigned, because the map
            // reads them at this point.
            this.mapOfClassOfAndProviderOfViewModelProvider = mapOfClassOfAndProviderOfViewModel();
            // Cached factory over the map; every inject helper that sets a viewModelProvider hands
            // out this one instance.
            this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
            // No other provider depends on this one, so it can be assigned last; it is first read
            // when deleteMyLibraryItemsUseCase runs during injection.
            this.provideBooksRepositoryProvider = DoubleCheck.provider(OemBooksModule_ProvideBooksRepositoryFactory.create(oemBooksModule));
        }

        /**
         * Each inject override forwards to its private helper and discards the returned instance.
         * The helper sets fields on the object passed in, so the caller keeps its own reference.
         */
        @Override
        public void inject(Main main) {
            injectMain(main);
        }

        @Override
        public void inject(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
            injectBundlePaymentOptionsFragment(bundlePaymentOptionsFragment);
        }

        @Override
        public void inject(OemCollectionFragment oemCollectionFragment) {
            injectOemCollectionFragment(oemCollectionFragment);
        }

        @Override
        public void inject(MoreFragment moreFragment) {
            injectMoreFragment(moreFragment);
        }

        /**
         * This type and OemHomeFragment below get the same nine fields through the shared base
         * home fragment injector.
         */
        @Override
        public void inject(OemMultipleRssHomeFragment oemMultipleRssHomeFragment) {
            injectOemMultipleRssHomeFragment(oemMultipleRssHomeFragment);
        }

        @Override
        public void inject(OemHomeFragment oemHomeFragment) {
            injectOemHomeFragment(oemHomeFragment);
        }

        @Override
        public void inject(OemHubFlowBlockViewHolderFactory oemHubFlowBlockViewHolderFactory) {
            injectOemHubFlowBlockViewHolderFactory(oemHubFlowBlockViewHolderFactory);
        }

        @Override
        public void inject(OemMyLibraryFragment oemMyLibraryFragment) {
            injectOemMyLibraryFragment(oemMyLibraryFragment);
        }

        @Override
        public void inject(ChannelsFragment channelsFragment) {
            injectChannelsFragment(channelsFragment);
        }

        @Override
        public void inject(CollectionsFragment collectionsFragment) {
            injectCollectionsFragment(collectionsFragment);
        }

        @Override
        public void inject(OemOnboardingFragment oemOnboardingFragment) {
            injectOemOnboardingFragment(oemOnboardingFragment);
        }

        @Override
        public void inject(OemOrderFragment oemOrderFragment) {
            injectOemOrderFragment(oemOrderFragment);
        }

        @Override
        public void inject(OemMyLibrarySeeAllFragment oemMyLibrarySeeAllFragment) {
            injectOemMyLibrarySeeAllFragment(oemMyLibrarySeeAllFragment);
        }

        @Override
        public void inject(KyMWebViewerLayout kyMWebViewerLayout) {
            injectKyMWebViewerLayout(kyMWebViewerLayout);
        }

        @Override
        public void inject(SocialSignInFragment socialSignInFragment) {
            injectSocialSignInFragment(socialSignInFragment);
        }

        /**
         * Sets sixteen fields on Main in a fixed order. Three come from this component: the cached
         * ViewModelFactory, the cached UserProfileRepository and a new DeepLinking. The rest are
         * read straight from CoreDependencies, so a null from any of them throws
         * NullPointerException partway and leaves the later fields unset.
         */
        private Main injectMain(Main instance) {
            Main_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            // The same UserProfileRepository instance that MoreFragment and the payment delegates
            // receive.
            Main_MembersInjector.injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
            Main_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
            Main_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
            // The resource URL downloader has no provider field, so it is fetched from
            // CoreDependencies only during this injection.
            Main_MembersInjector.injectResourceUrlDownloader(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideResourceUrlDownloader()));
            // Creates a fresh DeepLinking for each injected Main, which triggers four more
            // CoreDependencies lookups.
            Main_MembersInjector.injectDeepLinking(instance, deepLinking());
            Main_MembersInjector.injectAnalyticsTracker(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService()));
            Main_MembersInjector.injectServiceManager(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager()));
            Main_MembersInjector.injectGeneralInfo(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideGeneralInfo()));
            Main_MembersInjector.injectMyLibraryCatalog(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideMyLibraryCatalog()));
            Main_MembersInjector.injectHotzoneController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
            Main_MembersInjector.injectPermissionHelper(instance, Preconditions.checkNotNullFromComponent(coreDependencies.providePermissionHelperWrapper()));
            Main_MembersInjector.injectNavigationController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideNavigationController()));
            Main_MembersInjector.injectNavBarController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideNavigationBarController()));
            Main_MembersInjector.injectClientConfigRepository(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideClientConfigRepository()));
            // The ads repository also goes into both home fragments, read again from
            // CoreDependencies each time.
            Main_MembersInjector.injectAdsRepository(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdsRepository()));
            return instance;
        }

        /**
         * Three fields: the shared ViewModelFactory, plus app configuration and navigation
         * controller from CoreDependencies. The factory can serve BundlePaymentOptionsViewModel
         * because its class is a key in the view model map.
         */
        private BundlePaymentOptionsFragment injectBundlePaymentOptionsFragment(BundlePaymentOptionsFragment instance) {
            BundlePaymentOptionsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            BundlePaymentOptionsFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
            BundlePaymentOptionsFragment_MembersInjector.injectNavigationController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideNavigationController()));
            return instance;
        }

        /**
         * Only the shared ViewModelFactory is set; CollectionViewViewModel is one of the map keys
         * it can serve.
         */
        private OemCollectionFragment injectOemCollectionFragment(OemCollectionFragment instance) {
            OemCollectionFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            return instance;
        }

        /**
         * Gets the shared ViewModelFactory, which can serve MoreFragmentViewModel, and the cached
         * UserProfileRepository.
         */
        private MoreFragment injectMoreFragment(MoreFragment instance) {
            MoreFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            MoreFragment_MembersInjector.injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
            return instance;
        }

        /**
         * Nine fields through the base home fragment injector; the advertisement framework is
         * stored in the advertisement view builder field. A null from CoreDependencies throws
         * NullPointerException and leaves the later fields unset.
         */
        private OemMultipleRssHomeFragment injectOemMultipleRssHomeFragment(OemMultipleRssHomeFragment instance) {
            BaseOemHomeFragment_MembersInjector.injectAdvertisementViewBuilder(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdvertisementFramework()));
            BaseOemHomeFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            BaseOemHomeFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
            BaseOemHomeFragment_MembersInjector.injectAdsRepository(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdsRepository()));
            BaseOemHomeFragment_MembersInjector.injectNavigationController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideNavigationController()));
            BaseOemHomeFragment_MembersInjector.injectServiceManager(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager()));
            BaseOemHomeFragment_MembersInjector.injectHotzoneController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
            BaseOemHomeFragment_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
            BaseOemHomeFragment_MembersInjector.injectAnalyticsTracker(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService()));
            return instance;
        }

        /**
         * The same sequence as injectOemMultipleRssHomeFragment, so both home fragment types
         * receive the same fields.
         */
        private OemHomeFragment injectOemHomeFragment(OemHomeFragment instance) {
            BaseOemHomeFragment_MembersInjector.injectAdvertisementViewBuilder(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdvertisementFramework()));
            BaseOemHomeFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            BaseOemHomeFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
            BaseOemHomeFragment_MembersInjector.injectAdsRepository(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdsRepository()));
            BaseOemHomeFragment_MembersInjector.injectNavigationController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideNavigationController()));
            BaseOemHomeFragment_MembersInjector.injectServiceManager(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager()));
            BaseOemHomeFragment_MembersInjector.injectHotzoneController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
            BaseOemHomeFragment_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
            BaseOemHomeFragment_MembersInjector.injectAnalyticsTracker(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService()));
            return instance;
        }

        /**
         * Only the advertisement framework from CoreDependencies, stored as the advertisement view
         * builder.
         */
        private OemHubFlowBlockViewHolderFactory injectOemHubFlowBlockViewHolderFactory(OemHubFlowBlockViewHolderFactory instance) {
            OemHubFlowBlockViewHolderFactory_MembersInjector.injectAdvertisementViewBuilder(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdvertisementFramework()));
            return instance;
        }

        /**
         * Gets a view model built directly rather than through ViewModelFactory, new for each
         * injection, then the advertisement framework from CoreDependencies.
         */
        private OemMyLibraryFragment injectOemMyLibraryFragment(OemMyLibraryFragment instance) {
            OemMyLibraryFragment_MembersInjector.injectViewModel(instance, oemDownloadedViewViewModel());
            OemMyLibraryFragment_MembersInjector.injectAdvertisementViewBuilder(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdvertisementFramework()));
            return instance;
        }

        /**
         * A directly built ChannelsViewModel, new for each injected fragment.
         */
        private ChannelsFragment injectChannelsFragment(ChannelsFragment instance) {
            ChannelsFragment_MembersInjector.injectViewModel(instance, channelsViewModel());
            return instance;
        }

        /**
         * Only the shared ViewModelFactory; CollectionsViewModel is among its keys.
         */
        private CollectionsFragment injectCollectionsFragment(CollectionsFragment instance) {
            CollectionsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            return instance;
        }

        /**
         * Only the shared ViewModelFactory, which can serve OemOnboardingViewModel.
         */
        private OemOnboardingFragment injectOemOnboardingFragment(OemOnboardingFragment instance) {
            OemOnboardingFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            return instance;
        }

        /**
         * A directly built OemOrderViewViewModel made from the date format wrapper in
         * CoreDependencies.
         */
        private OemOrderFragment injectOemOrderFragment(OemOrderFragment instance) {
            OemOrderFragment_MembersInjector.injectViewModel(instance, oemOrderViewViewModel());
            return instance;
        }

        /**
         * Gets its own OemDownloadedViewViewModel, separate from the one given to
         * OemMyLibraryFragment.
         */
        private OemMyLibrarySeeAllFragment injectOemMyLibrarySeeAllFragment(OemMyLibrarySeeAllFragment instance) {
            OemMyLibrarySeeAllFragment_MembersInjector.injectViewModel(instance, oemDownloadedViewViewModel());
            return instance;
        }

        /**
         * A single field: the advertisement framework from CoreDependencies.
         */
        private KyMWebViewerLayout injectKyMWebViewerLayout(KyMWebViewerLayout instance) {
            KyMWebViewerLayout_MembersInjector.injectAdvertisementFramework(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdvertisementFramework()));
            return instance;
        }

        /**
         * The shared ViewModelFactory, which can serve SocialSignInViewModel, plus the navigation
         * controller from CoreDependencies.
         */
        private SocialSignInFragment injectSocialSignInFragment(SocialSignInFragment instance) {
            SocialSignInFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            SocialSignInFragment_MembersInjector.injectNavigationController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideNavigationController()));
            return instance;
        }

        /**
         * Adapter that turns a CoreDependencies method into a Provider that factories can take.
         * Every get calls the method again without caching and throws NullPointerException on a
         * null result; the other adapter classes below follow the same pattern.
         */
        private static final class ProvideAppConfigurationProvider implements Provider<AppConfiguration> {

            /**
             * The same object the component holds; as a static nested class, the adapter keeps no
             * reference to AppComponentImpl.
             */
            private final CoreDependencies coreDependencies;

            ProvideAppConfigurationProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            /**
             * Called whenever a factory needs app configuration, so if CoreDependencies returns a
             * new object each time, every dependent gets a different one.
             */
            @Override
            public AppConfiguration get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration());
            }
        }

        /**
         * Adapter for user settings, read by the main, payment, home and bundle view models, the
         * payment delegate and the notification permission use case.
         */
        private static final class ProvideUserSettingsProvider implements Provider<UserSettings> {

            private final CoreDependencies coreDependencies;

            ProvideUserSettingsProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public UserSettings get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings());
            }
        }

        /**
         * Adapter for the service manager. It also feeds the cached ServiceReachability, which
         * receives a value once, when that object is created.
         */
        private static final class ProvideServiceManagerProvider implements Provider<ServiceManager> {

            private final CoreDependencies coreDependencies;

            ProvideServiceManagerProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public ServiceManager get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager());
            }
        }

        /**
         * Adapter for device authorization; its only consumer is MainViewModel.
         */
        private static final class ProvideDeviceAuthorizationManagerProvider implements Provider<DeviceAuthorizationManager> {

            private final CoreDependencies coreDependencies;

            ProvideDeviceAuthorizationManagerProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public DeviceAuthorizationManager get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideDeviceAuthorizationManager());
            }
        }

        /**
         * Adapter for the issue repository, used by the payment and bundle payment view models.
         */
        private static final class ProvideIssueRepositoryProvider implements Provider<IssueRepository> {

            private final CoreDependencies coreDependencies;

            ProvideIssueRepositoryProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public IssueRepository get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideIssueRepository());
            }
        }

        /**
         * Adapter for the Android Context, read by the billing facade factory and the online
         * services Retrofit provider.
         */
        private static final class ProvideContextProvider implements Provider<Context> {

            private final CoreDependencies coreDependencies;

            ProvideContextProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideContext());
            }
        }

        /**
         * Adapter for the Dq request helper; three cached data sources read it when each is first
         * created.
         */
        private static final class ProvideDqRequestHelperProvider implements Provider<DqRequestHelper> {

            private final CoreDependencies coreDependencies;

            ProvideDqRequestHelperProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public DqRequestHelper get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideDqRequestHelper());
            }
        }

        /**
         * Adapter for the resources manager. Most view models here take it, while DeepLinking and
         * ChannelsViewModel read CoreDependencies directly.
         */
        private static final class ProvideResourcesManagerProvider implements Provider<ResourcesManager> {

            private final CoreDependencies coreDependencies;

            ProvideResourcesManagerProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public ResourcesManager get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideResourcesManager());
            }
        }

        /**
         * Adapter for the bundle repository, read by the payment delegate and the bundle payment
         * options view model.
         */
        private static final class ProvideBundleRepositoryProvider implements Provider<BundleRepository> {

            private final CoreDependencies coreDependencies;

            ProvideBundleRepositoryProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public BundleRepository get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideBundleRepository());
            }
        }

        /**
         * Adapter for trial eligibility; both the cached subscriptions repository and each payment
         * delegate take it.
         */
        private static final class ProvideTrialEligibilityServiceProvider implements Provider<TrialEligibilityService> {

            private final CoreDependencies coreDependencies;

            ProvideTrialEligibilityServiceProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public TrialEligibilityService get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideTrialEligibilityService());
            }
        }

        /**
         * Adapter for general app info, consumed only by the cached user data source.
         */
        private static final class ProvideGeneralAppInfoProvider implements Provider<GeneralAppInfo> {

            private final CoreDependencies coreDependencies;

            ProvideGeneralAppInfoProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public GeneralAppInfo get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideGeneralAppInfo());
            }
        }

        /**
         * Adapter for analytics, passed to the payment, bundle and social sign-in view models;
         * Main and the home fragments read CoreDependencies directly instead.
         */
        private static final class ProvideAnalyticsServiceProvider implements Provider<AnalyticsService> {

            private final CoreDependencies coreDependencies;

            ProvideAnalyticsServiceProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public AnalyticsService get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService());
            }
        }

        /**
         * Adapter for general info; the Retrofit provider and the social sign-in view model take
         * it.
         */
        private static final class ProvideGeneralInfoProvider implements Provider<GeneralInfo> {

            private final CoreDependencies coreDependencies;

            ProvideGeneralInfoProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public GeneralInfo get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideGeneralInfo());
            }
        }

        /**
         * Adapter for the hotzone controller, read by the cached featured content repository when
         * it is created; Main and the home fragments fetch it from CoreDependencies directly.
         */
        private static final class ProvideHotzoneControllerProvider implements Provider<HotzoneController> {

            private final CoreDependencies coreDependencies;

            ProvideHotzoneControllerProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public HotzoneController get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController());
            }
        }

        /**
         * Adapter for the permission helper wrapper, used only by the notification permission use
         * case.
         */
        private static final class ProvidePermissionHelperWrapperProvider implements Provider<PermissionHelperWrapper> {

            private final CoreDependencies coreDependencies;

            ProvidePermissionHelperWrapperProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public PermissionHelperWrapper get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.providePermissionHelperWrapper());
            }
        }

        /**
         * Adapter for the newspaper database adapter, consumed by each OemHomeViewModel.
         */
        private static final class ProvideNewspaperDbAdapterProvider implements Provider<NewspaperDbAdapter> {

            private final CoreDependencies coreDependencies;

            ProvideNewspaperDbAdapterProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public NewspaperDbAdapter get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideNewspaperDbAdapter());
            }
        }

        /**
         * Adapter for client configuration, used by SocialSignInViewModel; Main reads it straight
         * from CoreDependencies.
         */
        private static final class ProvideClientConfigRepositoryProvider implements Provider<ClientConfigRepository> {

            private final CoreDependencies coreDependencies;

            ProvideClientConfigRepositoryProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public ClientConfigRepository get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideClientConfigRepository());
            }
        }
    }
}
