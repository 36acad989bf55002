/*
 * Builds the object graph for the publications, books, search and ordering screens, then fills the
 * dependency fields of the fragments, views and adapters passed to its inject methods. Callers get
 * a Builder from builder(), may supply module instances, must supply CoreDependencies, and call
 * build(). The component constructor then runs initialize once, which creates every provider in
 * dependency order. Objects from CoreDependencies are fetched again on each request. Providers
 * wrapped in DoubleCheck create their object once and share it for the life of the component, and
 * the rest build a fresh object per request. View models reach fragments through one shared
 * ViewModelFactory, built from a map that goes from view model class to provider.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.braze.Braze;
import com.google.gson.Gson;
import com.evsanor.pressreader.android.books.BookDetailsFragment;
import com.evsanor.pressreader.android.books.BookDetailsFragment_MembersInjector;
import com.evsanor.pressreader.android.books.BookDetailsViewModel;
import com.evsanor.pressreader.android.books.BookDetailsViewModel_Factory;
import com.evsanor.pressreader.android.books.BooksListFragment;
import com.evsanor.pressreader.android.books.BooksListFragment_MembersInjector;
import com.evsanor.pressreader.android.books.BooksListViewModel;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.ServiceReachability_Factory;
import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.UserNotification_Factory;
import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.autodelivery.viewmodel.AutoDeliveryViewModel;
import com.evsanor.pressreader.android.core.autodelivery.viewmodel.AutoDeliveryViewModel_Factory;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.catalog.books.data.api.BooksServices;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksLocalDataSource;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource_Factory;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository;
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.cobranding.data.CoBrandingConfigurationRepository;
import com.evsanor.pressreader.android.core.cobranding.data.api.CoBrandingConfigurationServices;
import com.evsanor.pressreader.android.core.cobranding.data.datasource.CoBrandingConfigurationRemoteDataSource;
import com.evsanor.pressreader.android.core.cobranding.data.datasource.CoBrandingConfigurationRemoteDataSource_Factory;
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases;
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases_Factory;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.hotzone.domain.ApplyRadianAccessUseCase_Factory;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider_Factory;
import com.evsanor.pressreader.android.core.net.ReachabilityService;
import com.evsanor.pressreader.android.core.net.ReachabilityService_Factory;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource;
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource_Factory;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource_Factory;
import com.evsanor.pressreader.android.core.net.di.ApiModule;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideBooksServicesFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideCoBrandingConfigurationServicesFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideGsonFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideOnlineServicesRetrofitProviderFactory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToSubscriptionListMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToSubscriptionListMapper_Factory;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.evsanor.pressreader.android.core.net.repository.IssueRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository_Factory;
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.datasource.LicenseRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSource;
import com.evsanor.pressreader.android.core.subscription.TrialEligibilityDelegate;
import com.evsanor.pressreader.android.core.subscription.TrialEligibilityDelegate_Factory;
import com.evsanor.pressreader.android.deeplinking.DeepLinking;
import com.evsanor.pressreader.android.deeplinking.DeepLinking_Factory;
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel;
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel_Factory;
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel;
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel_Factory;
import com.evsanor.pressreader.android.fragment.MyLibraryFragment;
import com.evsanor.pressreader.android.fragment.MyLibraryFragment_MembersInjector;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper_Factory;
import com.evsanor.pressreader.android.mylibrary.domain.DeleteMyLibraryItemsUseCase;
import com.evsanor.pressreader.android.mylibrary.domain.DeleteMyLibraryItemsUseCase_Factory;
import com.evsanor.pressreader.android.mylibrary.domain.UpdateMyLibraryBookItemsCatalog;
import com.evsanor.pressreader.android.mylibrary.domain.UpdateMyLibraryBookItemsCatalog_Factory;
import com.evsanor.pressreader.android.mylibrary.domain.UpdateSponsoredBooksUseCase;
import com.evsanor.pressreader.android.mylibrary.domain.UpdateSponsoredBooksUseCase_Factory;
import com.evsanor.pressreader.android.mylibrary.vm.DownloadedViewViewModel;
import com.evsanor.pressreader.android.mylibrary.vm.DownloadedViewViewModel_Factory;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationViewModel;
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationViewModel_Factory;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter;
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter_MembersInjector;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter_MembersInjector;
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase;
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase_Factory;
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment_MembersInjector;
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment_MembersInjector;
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment_MembersInjector;
import com.evsanor.pressreader.android.publications.fragment.PublicationsIssuesFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationsIssuesFragment_MembersInjector;
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment;
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment_MembersInjector;
import com.evsanor.pressreader.android.publications.fragment.SearchFragment;
import com.evsanor.pressreader.android.publications.fragment.SearchFragment_MembersInjector;
import com.evsanor.pressreader.android.publications.mapper.BrazeCardsMapper_Factory;
import com.evsanor.pressreader.android.publications.repository.BrazeRepository;
import com.evsanor.pressreader.android.publications.repository.BrazeRepository_Factory;
import com.evsanor.pressreader.android.publications.repository.PublicationsOnlineSearchRepository;
import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository;
import com.evsanor.pressreader.android.publications.repository.SearchRepository;
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchFragment;
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchFragment_MembersInjector;
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchViewModel;
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchViewModel_Factory;
import com.evsanor.pressreader.android.publications.view.BooksRowView;
import com.evsanor.pressreader.android.publications.view.BooksRowView_MembersInjector;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView;
import com.evsanor.pressreader.android.publications.view.FilterButtonsView_MembersInjector;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsListView_MembersInjector;
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel;
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel_Factory;
import com.evsanor.pressreader.android.publications.vm.PublicationsHubViewModel;
import com.evsanor.pressreader.android.publications.vm.PublicationsHubViewModel_Factory;
import com.evsanor.pressreader.android.publications.vm.PublicationsIssuesViewModel;
import com.evsanor.pressreader.android.publications.vm.PublicationsIssuesViewModel_Factory;
import com.evsanor.pressreader.android.publications.vm.PublicationsListViewModel;
import com.evsanor.pressreader.android.publications.vm.PublicationsListViewModel_Factory;
import com.evsanor.pressreader.android.publications.vm.PublicationsViewModel;
import com.evsanor.pressreader.android.publications.vm.PublicationsViewModel_Factory;
import com.evsanor.pressreader.android.publications.vm.SearchViewModel;
import com.evsanor.pressreader.android.publications.vm.SearchViewModel_Factory;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogViewModel;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogViewModel_Factory;
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository;
import com.evsanor.pressreader.android.ui.NewOrderFragment;
import com.evsanor.pressreader.android.ui.NewOrderFragment_MembersInjector;
import com.evsanor.pressreader.android.ui.NewOrderViewModel;
import com.evsanor.pressreader.android.ui.NewOrderViewModel_Factory;
import com.evsanor.pressreader.android.ui.about.AboutViewModel;
import com.evsanor.pressreader.android.ui.about.AboutViewModel_Factory;
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsViewModel;
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsViewModel_Factory;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;
import com.evsanor.pressreader.android.v3.featured.data.api.FeaturedContentServices;
import com.evsanor.pressreader.android.v3.featured.data.dataSource.FeaturedContentRemoteDataSource;
import com.evsanor.pressreader.android.v3.featured.data.dataSource.FeaturedContentRemoteDataSource_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Raw types and unchecked casts are needed because the view model providers, each typed to its own
 * class, are put into one map whose values are untyped Provider references.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerPublicationsControllerComponent {
  // The outer class is never instantiated; the only way in is the static builder() method.
  private DaggerPublicationsControllerComponent() {
  }

  // Each call returns a new, empty Builder, so two components built this way share none of their
  // cached objects.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the modules and the required CoreDependencies before build(). Each setter returns the
  // builder so calls can be chained, and calling a setter twice keeps only the last value.
  public static final class Builder {
    /**
     * Stays null until apiModule(...) is called; build() then puts a default instance here.
     */
    private ApiModule apiModule;

    private PublicationsBooksModule publicationsBooksModule;

    private PaymentFlowModule paymentFlowModule;

    private PublicationsSearchModule publicationsSearchModule;

    private PublicationsModule publicationsModule;

    /**
     * Has no default: build() fails unless coreDependencies(...) was called with a non-null value.
     */
    private CoreDependencies coreDependencies;

    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder articleLayoutManagerModule(ArticleLayoutManagerModule articleLayoutManagerModule) {
      // The argument is discarded, but it is still null-checked, so passing null throws
      // NullPointerException just as the other setters do.
      Preconditions.checkNotNull(articleLayoutManagerModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      // checkNotNull throws NullPointerException on a null module, so a null here fails at once
      // rather than later inside a provider.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder publicationsBooksModule(PublicationsBooksModule publicationsBooksModule) {
      this.publicationsBooksModule = Preconditions.checkNotNull(publicationsBooksModule);
      return this;
    }

    public Builder paymentFlowModule(PaymentFlowModule paymentFlowModule) {
      this.paymentFlowModule = Preconditions.checkNotNull(paymentFlowModule);
      return this;
    }

    public Builder publicationsSearchModule(PublicationsSearchModule publicationsSearchModule) {
      this.publicationsSearchModule = Preconditions.checkNotNull(publicationsSearchModule);
      return this;
    }

    public Builder publicationsModule(PublicationsModule publicationsModule) {
      this.publicationsModule = Preconditions.checkNotNull(publicationsModule);
      return this;
    }

    public Builder coreDependencies(CoreDependencies coreDependencies) {
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }

    /**
     * Fills in any module that was not supplied, checks the one required dependency, and
     * constructs the component, which wires all providers eagerly in its constructor.
     */
    public PublicationsControllerComponent build() {
      // The defaults are written back into the builder's fields, so a second build() on the same
      // builder reuses these module instances. Each call still produces a new component with its
      // own cached singletons.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (publicationsBooksModule == null) {
        this.publicationsBooksModule = new PublicationsBooksModule();
      }
      if (paymentFlowModule == null) {
        this.paymentFlowModule = new PaymentFlowModule();
      }
      if (publicationsSearchModule == null) {
        this.publicationsSearchModule = new PublicationsSearchModule();
      }
      if (publicationsModule == null) {
        this.publicationsModule = new PublicationsModule();
      }
      // Throws IllegalStateException naming CoreDependencies if coreDependencies(...) was never
      // called. This runs after the defaults are assigned, so a missing CoreDependencies is the
      // only way build() can fail here.
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      return new PublicationsControllerComponentImpl(apiModule, publicationsBooksModule, paymentFlowModule, publicationsSearchModule, publicationsModule, coreDependencies);
    }
  }

  // Holds one provider field per bindable type. It answers inject calls by pulling from those
  // providers or straight from CoreDependencies. Objects from DoubleCheck-wrapped providers live
  // exactly as long as this instance.
  private static final class PublicationsControllerComponentImpl implements PublicationsControllerComponent {
    private final PublicationsControllerComponentImpl publicationsControllerComponentImpl =this;

    /**
     * This field and the view model providers below it are unscoped factories: each get() builds a
     * new view model with fresh or shared dependencies, depending on how those dependencies are
     * wired.
     */
    private Provider<DeviceManagementViewModel> deviceManagementViewModelProvider;

    private Provider<ArticleDetailsViewModel> articleDetailsViewModelProvider;

    private Provider<AutoDeliveryViewModel> autoDeliveryViewModelProvider;

    private Provider<AboutViewModel> aboutViewModelProvider;

    private Provider<CommentsThreadDialogViewModel> commentsThreadDialogViewModelProvider;

    private Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider;

    private Provider<DownloadedViewViewModel> downloadedViewViewModelProvider;

    private Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider;

    private Provider<BookDetailsViewModel> bookDetailsViewModelProvider;

    private Provider<PublicationsViewModel> publicationsViewModelProvider;

    private Provider<BrazeRepository> brazeRepositoryProvider;

    private Provider<DeepLinking> deepLinkingProvider;

    private Provider<TrialEligibilityDelegate> trialEligibilityDelegateProvider;

    private Provider<PublicationsHubViewModel> publicationsHubViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<PublicationsSearchViewModel> publicationsSearchViewModelProvider;

    private Provider<PublicationsIssuesViewModel> publicationsIssuesViewModelProvider;

    private Provider<PublicationDetailsViewModel> publicationDetailsViewModelProvider;

    private Provider<PublicationsListViewModel> publicationsListViewModelProvider;

    private Provider<NewOrderViewModel> newOrderViewModelProvider;

    private Provider<UserNotification> userNotificationProvider;

    private Provider<CoBrandingConfigurationRemoteDataSource> coBrandingConfigurationRemoteDataSourceProvider;

    private Provider<DeleteMyLibraryItemsUseCase> deleteMyLibraryItemsUseCaseProvider;

    private Provider<FeaturedContentRemoteDataSource> featuredContentRemoteDataSourceProvider;

    /**
     * Kept raw so it can hold the map of differently typed view model providers. Its only reader
     * is the ViewModelFactory provider set up at the end of initialize.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Unscoped, so every remote data source that takes it gets its own token provider. All of them
     * share the one cached ServiceReachability.
     */
    private Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider;

    private Provider<OpenBookHelper> openBookHelperProvider;

    private Provider<AdsRepository> provideAdsRepositoryProvider;

    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    private Provider<BillingServiceFacade> provideBillingServiceFacadeProvider;

    private Provider<BooksCatalogDbAdapter> provideBooksDbAdapterProvider;

    private Provider<BooksLocalDataSource> provideBooksLocalDataSourceProvider;

    private Provider<BooksMyLibraryRemoteDataSource> provideBooksMyLibraryRemoteDataSourceProvider;

    /**
     * Cached by DoubleCheck in initialize. Every consumer in this component, including the view
     * models, OpenBookHelper instances and directly injected views, receives the same
     * BooksRepository.
     */
    private Provider<BooksRepository> provideBooksRepositoryProvider;

    private Provider<BooksServices> provideBooksServicesProvider;

    private Provider<Braze> provideBrazeInstanceProvider;

    private Provider<BundleRepository> provideBundleRepositoryProvider;

    private Provider<CoBrandingConfigurationRepository> provideCoBrandingConfigurationRepositoryProvider;

    private Provider<CoBrandingConfigurationServices> provideCoBrandingConfigurationServicesProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CrashReportService> provideCrashReportServiceProvider;

    private Provider<DatabaseHelper> provideDatabaseHelperProvider;

    private Provider<DqRequestHelper> provideDqRequestHelperProvider;

    private Provider<FeaturedContentRepository> provideFeaturedContentRepositoryProvider;

    private Provider<FeaturedContentServices> provideFeaturedContentServicesProvider;

    private Provider<GeneralInfo> provideGeneralInfoProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<HotzoneController> provideHotzoneControllerProvider;

    private Provider<HotzoneRepository> provideHotzoneRepositoryProvider;

    private Provider<IssueRepository> provideIssueRepositoryProvider;

    private Provider<LicenseRemoteDataSource> provideLicenseServiceProvider;

    private Provider<MyLibraryCatalog> provideMyLibraryCatalogProvider;

    private Provider<NewspaperDbAdapter> provideNewspaperDbAdapterProvider;

    private Provider<OnlineServicesRetrofitProvider> provideOnlineServicesRetrofitProvider;

    private Provider<PermissionHelperWrapper> providePermissionHelperWrapperProvider;

    private Provider<PublicationsOnlineSearchRepository> providePublicationsOnlineSearchRepositoryProvider;

    private Provider<PublicationsSearchRepository> providePublicationsSearchRepositoryProvider;

    private Provider<PurchaseRemoteDataSource> providePurchaseRemoteDataSourceProvider;

    private Provider<ResourcesManager> provideResourcesManagerProvider;

    private Provider<SearchRepository> provideSearchRepositoryProvider;

    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<TrialEligibilityService> provideTrialEligibilityServiceProvider;

    private Provider<UserSettings> provideUserSettingsProvider;

    private Provider<ReachabilityService> reachabilityServiceProvider;

    private Provider<ServiceReachability> serviceReachabilityProvider;

    private Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider;

    private Provider<SubscriptionsCacheDataSource> subscriptionsCacheDataSourceProvider;

    private Provider<SubscriptionsDataSource> subscriptionsDataSourceProvider;

    private Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

    private Provider<UpdateMyLibraryBookItemsCatalog> updateMyLibraryBookItemsCatalogProvider;

    private Provider<UpdateSponsoredBooksUseCase> updateSponsoredBooksUseCaseProvider;

    /**
     * Cached, so every fragment injected by this component gets the same ViewModelFactory
     * instance.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private Provider<XmlNodeToSubscriptionListMapper> xmlNodeToSubscriptionListMapperProvider;

    /**
     * Kept so the inject methods and small helper methods can read core objects directly, without
     * going through the wrapper providers.
     */
    private final CoreDependencies coreDependencies;

    private PublicationsControllerComponentImpl(ApiModule apiModuleParam,
        PublicationsBooksModule publicationsBooksModuleParam,
        PaymentFlowModule paymentFlowModuleParam,
        PublicationsSearchModule publicationsSearchModuleParam,
        PublicationsModule publicationsModuleParam, CoreDependencies coreDependenciesParam) {
      // Assigned before initialize runs. The inject methods and helpers read this field, while
      // initialize receives the same object as a parameter.
      this.coreDependencies = coreDependenciesParam;
      // All providers are created here, eagerly and in one pass. No provider field is null after
      // construction.
      initialize(apiModuleParam, publicationsBooksModuleParam, paymentFlowModuleParam, publicationsSearchModuleParam, publicationsModuleParam, coreDependenciesParam);

    }

    /**
     * Builds a new OpenBookHelper on every call, so each injected target gets its own helper. The
     * helper is given the shared BooksRepository and the ServiceManager read directly from
     * CoreDependencies; a null ServiceManager throws NullPointerException.
     */
    private OpenBookHelper openBookHelper() {
      return new OpenBookHelper(provideBooksRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager()));
    }

    /**
     * Returns a new use case per call. It pairs the cached co-branding repository with the
     * HotzoneController fetched directly from CoreDependencies, which is null-checked.
     */
    private GetCoBrandingUseCases getCoBrandingUseCases() {
      return new GetCoBrandingUseCases(provideCoBrandingConfigurationRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
    }

    /**
     * BooksListViewModel is not in the view model map. BooksListFragment receives an instance
     * built here on each injection, together with a fresh GetCoBrandingUseCases.
     */
    private BooksListViewModel booksListViewModel() {
      return new BooksListViewModel(provideBooksRepositoryProvider.get(), getCoBrandingUseCases());
    }

    /**
     * Order matters: each factory's create call captures the provider objects passed to it. A
     * dependency assigned after its consumer would be captured as null and fail only later, on
     * first get(). Wrapping a factory in DoubleCheck makes it build once on first get() and return
     * that same object afterwards.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApiModule apiModuleParam,
        final PublicationsBooksModule publicationsBooksModuleParam,
        final PaymentFlowModule paymentFlowModuleParam,
        final PublicationsSearchModule publicationsSearchModuleParam,
        final PublicationsModule publicationsModuleParam,
        final CoreDependencies coreDependenciesParam) {
      // Assigned first because DeviceManagementViewModel, the Retrofit provider, Braze and the
      // billing facade all depend on the context.
      this.provideContextProvider = new ProvideContextProvider(coreDependenciesParam);
      this.deviceManagementViewModelProvider = DeviceManagementViewModel_Factory.create(provideContextProvider);
      this.provideCrashReportServiceProvider = new ProvideCrashReportServiceProvider(coreDependenciesParam);
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
      // ArticleDetailsViewModel takes both the crash report service and the ServiceManager. The
      // ServiceManager provider is reused by most of the network-facing bindings below.
      this.articleDetailsViewModelProvider = ArticleDetailsViewModel_Factory.create(provideCrashReportServiceProvider, provideServiceManagerProvider);
      this.provideResourcesManagerProvider = new ProvideResourcesManagerProvider(coreDependenciesParam);
      this.autoDeliveryViewModelProvider = AutoDeliveryViewModel_Factory.create(provideResourcesManagerProvider);
      this.provideGeneralInfoProvider = new ProvideGeneralInfoProvider(coreDependenciesParam);
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
      this.aboutViewModelProvider = AboutViewModel_Factory.create(provideGeneralInfoProvider, provideAppConfigurationProvider);
      this.commentsThreadDialogViewModelProvider = CommentsThreadDialogViewModel_Factory.create(provideServiceManagerProvider);
      // One Gson instance is shared by the Retrofit provider and the books library remote data
      // source.
      this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(apiModuleParam));
      // Cached. The books, co-branding and featured content service interfaces all derive from
      // this single Retrofit provider, so they share its context, general info and Gson setup.
      this.provideOnlineServicesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideOnlineServicesRetrofitProviderFactory.create(apiModuleParam, provideContextProvider, provideGeneralInfoProvider, provideGsonProvider));
      this.provideBooksServicesProvider = DoubleCheck.provider(ApiModule_ProvideBooksServicesFactory.create(apiModuleParam, provideOnlineServicesRetrofitProvider));
      this.reachabilityServiceProvider = DoubleCheck.provider(ReachabilityService_Factory.create(provideAppConfigurationProvider));
      // Both reachability objects are cached, so view models and the access token providers
      // observe the same ServiceReachability state.
      this.serviceReachabilityProvider = DoubleCheck.provider(ServiceReachability_Factory.create(reachabilityServiceProvider, provideServiceManagerProvider));
      this.onlineServicesAccessTokenProvider = OnlineServicesAccessTokenProvider_Factory.create(provideServiceManagerProvider, serviceReachabilityProvider);
      // Unscoped. A new remote data source would be built on each get(), but in practice it is
      // read by the cached books repository factory below.
      this.booksRemoteDataSourceProvider = BooksRemoteDataSource_Factory.create(provideServiceManagerProvider, provideBooksServicesProvider, onlineServicesAccessTokenProvider);
      this.provideUserSettingsProvider = new ProvideUserSettingsProvider(coreDependenciesParam);
      this.provideDatabaseHelperProvider = new ProvideDatabaseHelperProvider(coreDependenciesParam);
      // Not cached here: each get() asks the module for a books DB adapter built on the
      // DatabaseHelper from CoreDependencies.
      this.provideBooksDbAdapterProvider = PublicationsBooksModule_ProvideBooksDbAdapterFactory.create(publicationsBooksModuleParam, provideDatabaseHelperProvider);
      // The local data source is cached and combines app configuration, user settings and the DB
      // adapter.
      this.provideBooksLocalDataSourceProvider = DoubleCheck.provider(PublicationsBooksModule_ProvideBooksLocalDataSourceFactory.create(publicationsBooksModuleParam, provideAppConfigurationProvider, provideUserSettingsProvider, provideBooksDbAdapterProvider));
      // The license, purchase and library remote data sources are each cached, and all are built
      // from the ServiceManager provider.
      this.provideLicenseServiceProvider = DoubleCheck.provider(PublicationsBooksModule_ProvideLicenseServiceFactory.create(publicationsBooksModuleParam, provideServiceManagerProvider, provideGeneralInfoProvider));
      this.providePurchaseRemoteDataSourceProvider = DoubleCheck.provider(PublicationsBooksModule_ProvidePurchaseRemoteDataSourceFactory.create(publicationsBooksModuleParam, provideServiceManagerProvider));
      this.provideBooksMyLibraryRemoteDataSourceProvider = DoubleCheck.provider(PublicationsBooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory.create(publicationsBooksModuleParam, provideServiceManagerProvider, provideGsonProvider));
      // The single BooksRepository combines the remote, local, license, purchase and library data
      // sources. For example, if BookDetailsViewModel is created twice, the two view models share
      // this one repository.
      this.provideBooksRepositoryProvider = DoubleCheck.provider(PublicationsBooksModule_ProvideBooksRepositoryFactory.create(publicationsBooksModuleParam, booksRemoteDataSourceProvider, provideBooksLocalDataSourceProvider, provideLicenseServiceProvider, providePurchaseRemoteDataSourceProvider, provideBooksMyLibraryRemoteDataSourceProvider));
      // Unscoped and separate from the openBookHelper() method above. Both build the helper from
      // the same repository and ServiceManager, but by different paths.
      this.openBookHelperProvider = OpenBookHelper_Factory.create(provideBooksRepositoryProvider, provideServiceManagerProvider);
      this.deleteMyLibraryItemsUseCaseProvider = DeleteMyLibraryItemsUseCase_Factory.create(provideBooksRepositoryProvider);
      this.updateSponsoredBooksUseCaseProvider = UpdateSponsoredBooksUseCase_Factory.create(provideBooksRepositoryProvider);
      this.provideMyLibraryCatalogProvider = new ProvideMyLibraryCatalogProvider(coreDependenciesParam);
      // Cached, unlike the view model that consumes it, so repeated DownloadedViewViewModel
      // instances share one catalog updater.
      this.updateMyLibraryBookItemsCatalogProvider = DoubleCheck.provider(UpdateMyLibraryBookItemsCatalog_Factory.create(provideBooksRepositoryProvider, provideMyLibraryCatalogProvider));
      // DownloadedViewViewModel needs six dependencies, including the three unscoped use cases
      // just created, so each new view model gets fresh use case objects.
      this.downloadedViewViewModelProvider = DownloadedViewViewModel_Factory.create(openBookHelperProvider, provideBooksRepositoryProvider, deleteMyLibraryItemsUseCaseProvider, updateSponsoredBooksUseCaseProvider, updateMyLibraryBookItemsCatalogProvider, provideMyLibraryCatalogProvider);
      this.provideAnalyticsServiceProvider = new ProvideAnalyticsServiceProvider(coreDependenciesParam);
      // The co-branding service is cached and built from the same Retrofit provider as the books
      // service.
      this.provideCoBrandingConfigurationServicesProvider = DoubleCheck.provider(ApiModule_ProvideCoBrandingConfigurationServicesFactory.create(apiModuleParam, provideOnlineServicesRetrofitProvider));
      this.coBrandingConfigurationRemoteDataSourceProvider = CoBrandingConfigurationRemoteDataSource_Factory.create(provideCoBrandingConfigurationServicesProvider, onlineServicesAccessTokenProvider);
      this.provideHotzoneControllerProvider = new ProvideHotzoneControllerProvider(coreDependenciesParam);
      // The co-branding repository is cached. GetCoBrandingUseCases instances from the line below
      // therefore share its state across the books, hub, list and order view models.
      this.provideCoBrandingConfigurationRepositoryProvider = DoubleCheck.provider(PublicationsModule_ProvideCoBrandingConfigurationRepositoryFactory.create(publicationsModuleParam, coBrandingConfigurationRemoteDataSourceProvider, provideHotzoneControllerProvider));
      this.getCoBrandingUseCasesProvider = GetCoBrandingUseCases_Factory.create(provideCoBrandingConfigurationRepositoryProvider, provideHotzoneControllerProvider);
      // BookDetailsViewModel gets its own OpenBookHelper from the unscoped provider, plus the
      // shared repository and co-branding use case provider.
      this.bookDetailsViewModelProvider = BookDetailsViewModel_Factory.create(provideBooksRepositoryProvider, openBookHelperProvider, provideAnalyticsServiceProvider, getCoBrandingUseCasesProvider);
      this.publicationsViewModelProvider = PublicationsViewModel_Factory.create(provideAppConfigurationProvider);
      this.provideBrazeInstanceProvider = DoubleCheck.provider(PublicationsModule_ProvideBrazeInstanceFactory.create(publicationsModuleParam, provideContextProvider));
      // One BrazeRepository is kept per component. It wraps the cached Braze instance and a card
      // mapper whose factory takes no dependencies.
      this.brazeRepositoryProvider = DoubleCheck.provider(BrazeRepository_Factory.create(provideBrazeInstanceProvider, BrazeCardsMapper_Factory.create()));
      // Unscoped: each hub view model gets its own DeepLinking. The last argument is a factory
      // with no inputs.
      this.deepLinkingProvider = DeepLinking_Factory.create(provideAppConfigurationProvider, provideMyLibraryCatalogProvider, provideResourcesManagerProvider, provideServiceManagerProvider, ApplyRadianAccessUseCase_Factory.create());
      this.providePermissionHelperWrapperProvider = new ProvidePermissionHelperWrapperProvider(coreDependenciesParam);
      this.showRequestNotificationPermissionUseCaseProvider = ShowRequestNotificationPermissionUseCase_Factory.create(provideUserSettingsProvider, providePermissionHelperWrapperProvider, provideAppConfigurationProvider);
      // Not cached here: each consumer, such as a trial eligibility delegate or a new order view
      // model, receives whatever the payment module returns for the context.
      this.provideBillingServiceFacadeProvider = PaymentFlowModule_ProvideBillingServiceFacadeFactory.create(paymentFlowModuleParam, provideContextProvider);
      this.provideTrialEligibilityServiceProvider = new ProvideTrialEligibilityServiceProvider(coreDependenciesParam);
      this.trialEligibilityDelegateProvider = TrialEligibilityDelegate_Factory.create(provideBillingServiceFacadeProvider, provideTrialEligibilityServiceProvider);
      // The hotzone repository and the featured content service are cached. The service is built
      // from the shared Retrofit provider.
      this.provideHotzoneRepositoryProvider = DoubleCheck.provider(PublicationsModule_ProvideHotzoneRepositoryFactory.create(publicationsModuleParam, provideHotzoneControllerProvider));
      this.provideFeaturedContentServicesProvider = DoubleCheck.provider(PublicationsModule_ProvideFeaturedContentServicesFactory.create(publicationsModuleParam, provideOnlineServicesRetrofitProvider));
      this.featuredContentRemoteDataSourceProvider = FeaturedContentRemoteDataSource_Factory.create(provideFeaturedContentServicesProvider, onlineServicesAccessTokenProvider);
      // The featured content repository is cached and is shared by the hub, search, publications
      // search and list bindings below.
      this.provideFeaturedContentRepositoryProvider = DoubleCheck.provider(PublicationsModule_ProvideFeaturedContentRepositoryFactory.create(publicationsModuleParam, featuredContentRemoteDataSourceProvider, provideAppConfigurationProvider, provideHotzoneControllerProvider));
      this.provideNewspaperDbAdapterProvider = new ProvideNewspaperDbAdapterProvider(coreDependenciesParam);
      this.provideAdsRepositoryProvider = new ProvideAdsRepositoryProvider(coreDependenciesParam);
      // PublicationsHubViewModel takes eighteen dependencies. Arguments are matched to the
      // factory's create signature by position, so adding or reordering a dependency means
      // changing this call to match exactly.
      this.publicationsHubViewModelProvider = PublicationsHubViewModel_Factory.create(provideAppConfigurationProvider, provideBooksRepositoryProvider, provideResourcesManagerProvider, providePermissionHelperWrapperProvider, brazeRepositoryProvider, deepLinkingProvider, showRequestNotificationPermissionUseCaseProvider, trialEligibilityDelegateProvider, provideHotzoneRepositoryProvider, getCoBrandingUseCasesProvider, provideUserSettingsProvider, provideFeaturedContentRepositoryProvider, provideServiceManagerProvider, serviceReachabilityProvider, provideHotzoneControllerProvider, provideAnalyticsServiceProvider, provideNewspaperDbAdapterProvider, provideAdsRepositoryProvider);
      // The online search repository comes from a module method with no inputs. It is not cached,
      // so each SearchRepository built below gets a new one.
      this.providePublicationsOnlineSearchRepositoryProvider = PublicationsSearchModule_ProvidePublicationsOnlineSearchRepositoryFactory.create(publicationsSearchModuleParam);
      // Unscoped: each SearchViewModel gets its own SearchRepository, built on the shared featured
      // content repository.
      this.provideSearchRepositoryProvider = PublicationsSearchModule_ProvideSearchRepositoryFactory.create(publicationsSearchModuleParam, providePublicationsOnlineSearchRepositoryProvider, provideFeaturedContentRepositoryProvider);
      this.searchViewModelProvider = SearchViewModel_Factory.create(provideSearchRepositoryProvider, provideBooksRepositoryProvider, provideAppConfigurationProvider, provideResourcesManagerProvider);
      // Also unscoped. The publications search, issues and list view models each get a separate
      // PublicationsSearchRepository instance.
      this.providePublicationsSearchRepositoryProvider = PublicationsSearchModule_ProvidePublicationsSearchRepositoryFactory.create(publicationsSearchModuleParam, provideFeaturedContentRepositoryProvider);
      this.publicationsSearchViewModelProvider = PublicationsSearchViewModel_Factory.create(providePublicationsSearchRepositoryProvider, provideAppConfigurationProvider);
      this.publicationsIssuesViewModelProvider = PublicationsIssuesViewModel_Factory.create(provideResourcesManagerProvider, providePublicationsSearchRepositoryProvider);
      this.provideBundleRepositoryProvider = new ProvideBundleRepositoryProvider(coreDependenciesParam);
      // Needs the bundle repository from CoreDependencies, so that provider is created on the line
      // just above.
      this.publicationDetailsViewModelProvider = PublicationDetailsViewModel_Factory.create(provideBundleRepositoryProvider, provideResourcesManagerProvider, provideAppConfigurationProvider, showRequestNotificationPermissionUseCaseProvider, provideServiceManagerProvider);
      this.publicationsListViewModelProvider = PublicationsListViewModel_Factory.create(provideBooksRepositoryProvider, provideResourcesManagerProvider, getCoBrandingUseCasesProvider, providePublicationsSearchRepositoryProvider, provideFeaturedContentRepositoryProvider, provideAppConfigurationProvider);
      this.provideDqRequestHelperProvider = new ProvideDqRequestHelperProvider(coreDependenciesParam);
      // Each subscription building block is cached. The mapper and cache source factories take no
      // inputs.
      this.subscriptionsDataSourceProvider = DoubleCheck.provider(SubscriptionsDataSource_Factory.create(provideDqRequestHelperProvider));
      this.subscriptionsCacheDataSourceProvider = DoubleCheck.provider(SubscriptionsCacheDataSource_Factory.create());
      this.xmlNodeToSubscriptionListMapperProvider = DoubleCheck.provider(XmlNodeToSubscriptionListMapper_Factory.create());
      // The cached SubscriptionsRepository combines the request data source, the in-memory cache
      // source, the trial eligibility service, the XML mapper and app configuration.
      // NewOrderViewModel is its only consumer here.
      this.subscriptionsRepositoryProvider = DoubleCheck.provider(SubscriptionsRepository_Factory.create(subscriptionsDataSourceProvider, subscriptionsCacheDataSourceProvider, provideTrialEligibilityServiceProvider, xmlNodeToSubscriptionListMapperProvider, provideAppConfigurationProvider));
      this.provideIssueRepositoryProvider = new ProvideIssueRepositoryProvider(coreDependenciesParam);
      // NewOrderViewModel receives eleven dependencies. Like the hub view model, the arguments are
      // positional against the factory.
      this.newOrderViewModelProvider = NewOrderViewModel_Factory.create(serviceReachabilityProvider, provideServiceManagerProvider, subscriptionsRepositoryProvider, provideBillingServiceFacadeProvider, provideIssueRepositoryProvider, provideNewspaperDbAdapterProvider, provideHotzoneControllerProvider, provideAnalyticsServiceProvider, provideAppConfigurationProvider, provideUserSettingsProvider, getCoBrandingUseCasesProvider);
      // The map is sized for exactly seventeen entries, one per put. Adding or removing a view
      // model means changing both the count and the chain. Two entries use factories that take no
      // inputs. BooksListViewModel is missing from the map because it is injected directly.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(17).put(DeviceManagementViewModel.class, ((Provider) deviceManagementViewModelProvider)).put(ArticleDetailsViewModel.class, ((Provider) articleDetailsViewModelProvider)).put(AutoDeliveryViewModel.class, ((Provider) autoDeliveryViewModelProvider)).put(EmptyUserInterestsViewModel.class, ((Provider) EmptyUserInterestsViewModel_Factory.create())).put(AboutViewModel.class, ((Provider) aboutViewModelProvider)).put(PremiumConfirmationViewModel.class, ((Provider) PremiumConfirmationViewModel_Factory.create())).put(CommentsThreadDialogViewModel.class, ((Provider) commentsThreadDialogViewModelProvider)).put(DownloadedViewViewModel.class, ((Provider) downloadedViewViewModelProvider)).put(BookDetailsViewModel.class, ((Provider) bookDetailsViewModelProvider)).put(PublicationsViewModel.class, ((Provider) publicationsViewModelProvider)).put(PublicationsHubViewModel.class, ((Provider) publicationsHubViewModelProvider)).put(SearchViewModel.class, ((Provider) searchViewModelProvider)).put(PublicationsSearchViewModel.class, ((Provider) publicationsSearchViewModelProvider)).put(PublicationsIssuesViewModel.class, ((Provider) publicationsIssuesViewModelProvider)).put(PublicationDetailsViewModel.class, ((Provider) publicationDetailsViewModelProvider)).put(PublicationsListViewModel.class, ((Provider) publicationsListViewModelProvider)).put(NewOrderViewModel.class, ((Provider) newOrderViewModelProvider)).build();
      // The map provider is handed to ViewModelFactory's factory. The wrapping DoubleCheck means
      // every fragment in this component gets the same ViewModelFactory instance.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
      // Cached, so every NewOrderFragment injected by this component receives the same
      // UserNotification.
      this.userNotificationProvider = DoubleCheck.provider(UserNotification_Factory.create());
    }

    /**
     * Each public inject overload forwards to a private method of matching name, which sets the
     * members on the passed instance. The returned instance is not used.
     */
    @Override
    public void inject(MyLibraryFragment fragment) {
      injectMyLibraryFragment(fragment);
    }

    @Override
    public void inject(PublicationsHubFragment fragment) {
      injectPublicationsHubFragment(fragment);
    }

    @Override
    public void inject(PublicationsListFragment fragment) {
      injectPublicationsListFragment(fragment);
    }

    @Override
    public void inject(BookDetailsFragment fragment) {
      injectBookDetailsFragment(fragment);
    }

    @Override
    public void inject(PublicationsAdapter adapter) {
      injectPublicationsAdapter(adapter);
    }

    @Override
    public void inject(NewOrderFragment fragment) {
      injectNewOrderFragment(fragment);
    }

    @Override
    public void inject(BooksListFragment fragment) {
      injectBooksListFragment(fragment);
    }

    @Override
    public void inject(FilterButtonsView filterButtonsView) {
      injectFilterButtonsView(filterButtonsView);
    }

    @Override
    public void inject(BooksRowView booksRowView) {
      injectBooksRowView(booksRowView);
    }

    @Override
    public void inject(PublicationsListView publicationsListView) {
      injectPublicationsListView(publicationsListView);
    }

    @Override
    public void inject(SearchFragment fragment) {
      injectSearchFragment(fragment);
    }

    @Override
    public void inject(SearchResultsArticlesAdapter adapter) {
      injectSearchResultsArticlesAdapter(adapter);
    }

    @Override
    public void inject(PublicationsIssuesFragment fragment) {
      injectPublicationsIssuesFragment(fragment);
    }

    @Override
    public void inject(PublicationDetailsFragment fragment) {
      injectPublicationDetailsFragment(fragment);
    }

    @Override
    public void inject(PublicationsFragment fragment) {
      injectPublicationsFragment(fragment);
    }

    @Override
    public void inject(PublicationsSearchFragment fragment) {
      injectPublicationsSearchFragment(fragment);
    }

    /**
     * Reads AppConfiguration and UserSettings straight from CoreDependencies, null-checking each,
     * and takes the shared ViewModelFactory.
     */
    private MyLibraryFragment injectMyLibraryFragment(MyLibraryFragment instance) {
      MyLibraryFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      MyLibraryFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      MyLibraryFragment_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
      return instance;
    }

    /**
     * Injects the advertisement framework, the view model factory, the permission helper and app
     * configuration. Each core object is requested from CoreDependencies at injection time.
     */
    private PublicationsHubFragment injectPublicationsHubFragment(PublicationsHubFragment instance) {
      PublicationsHubFragment_MembersInjector.injectAdvertisementViewBuilder(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdvertisementFramework()));
      PublicationsHubFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      PublicationsHubFragment_MembersInjector.injectPermissionHelper(instance, Preconditions.checkNotNullFromComponent(coreDependencies.providePermissionHelperWrapper()));
      PublicationsHubFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      return instance;
    }

    /**
     * Sets the shared view model factory plus the HotzoneController and AppConfiguration taken
     * directly from CoreDependencies.
     */
    private PublicationsListFragment injectPublicationsListFragment(
        PublicationsListFragment instance) {
      PublicationsListFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      PublicationsListFragment_MembersInjector.injectHotzoneController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
      PublicationsListFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      return instance;
    }

    /**
     * The fragment gets its own OpenBookHelper from openBookHelper(). Its BookDetailsViewModel,
     * built from the map, gets a different helper instance.
     */
    private BookDetailsFragment injectBookDetailsFragment(BookDetailsFragment instance) {
      BookDetailsFragment_MembersInjector.injectOpenBookHelper(instance, openBookHelper());
      BookDetailsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * The adapter needs only the advertisement framework. A null from CoreDependencies throws
     * NullPointerException during injection.
     */
    private PublicationsAdapter injectPublicationsAdapter(PublicationsAdapter instance) {
      PublicationsAdapter_MembersInjector.injectAdvertisementViewBuilder(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAdvertisementFramework()));
      return instance;
    }

    /**
     * Combines the cached ViewModelFactory and UserNotification with four core objects read
     * directly from CoreDependencies.
     */
    private NewOrderFragment injectNewOrderFragment(NewOrderFragment instance) {
      NewOrderFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      NewOrderFragment_MembersInjector.injectUserNotification(instance, userNotificationProvider.get());
      NewOrderFragment_MembersInjector.injectHotzoneController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
      NewOrderFragment_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
      NewOrderFragment_MembersInjector.injectAnalyticsService(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService()));
      NewOrderFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      return instance;
    }

    /**
     * Injects a concrete view model instead of a factory, so each injection builds a new
     * BooksListViewModel.
     */
    private BooksListFragment injectBooksListFragment(BooksListFragment instance) {
      BooksListFragment_MembersInjector.injectViewModel(instance, booksListViewModel());
      return instance;
    }

    /**
     * The view receives the shared BooksRepository and app configuration.
     */
    private FilterButtonsView injectFilterButtonsView(FilterButtonsView instance) {
      FilterButtonsView_MembersInjector.injectBooksRepository(instance, provideBooksRepositoryProvider.get());
      FilterButtonsView_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      return instance;
    }

    /**
     * Each injected row view gets its own OpenBookHelper but the same cached BooksRepository as
     * every other target.
     */
    private BooksRowView injectBooksRowView(BooksRowView instance) {
      BooksRowView_MembersInjector.injectOpenBookHelper(instance, openBookHelper());
      BooksRowView_MembersInjector.injectBooksRepository(instance, provideBooksRepositoryProvider.get());
      return instance;
    }

    /**
     * Only an OpenBookHelper is injected; a new one is built for each view.
     */
    private PublicationsListView injectPublicationsListView(PublicationsListView instance) {
      PublicationsListView_MembersInjector.injectOpenBookHelper(instance, openBookHelper());
      return instance;
    }

    /**
     * Sets the shared factory, a new OpenBookHelper and the cached BooksRepository.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
      SearchFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      SearchFragment_MembersInjector.injectOpenBookHelper(instance, openBookHelper());
      SearchFragment_MembersInjector.injectBooksRepository(instance, provideBooksRepositoryProvider.get());
      return instance;
    }

    /**
     * Same pair as the row view: a new OpenBookHelper and the shared repository.
     */
    private SearchResultsArticlesAdapter injectSearchResultsArticlesAdapter(
        SearchResultsArticlesAdapter instance) {
      SearchResultsArticlesAdapter_MembersInjector.injectOpenBookHelper(instance, openBookHelper());
      SearchResultsArticlesAdapter_MembersInjector.injectBooksRepository(instance, provideBooksRepositoryProvider.get());
      return instance;
    }

    /**
     * Only the shared ViewModelFactory is needed. PublicationsIssuesViewModel is then resolved
     * through the map.
     */
    private PublicationsIssuesFragment injectPublicationsIssuesFragment(
        PublicationsIssuesFragment instance) {
      PublicationsIssuesFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Injects the view model factory and the HotzoneController from CoreDependencies.
     */
    private PublicationDetailsFragment injectPublicationDetailsFragment(
        PublicationDetailsFragment instance) {
      PublicationDetailsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      PublicationDetailsFragment_MembersInjector.injectHotzoneController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
      return instance;
    }

    /**
     * Gets the shared ViewModelFactory, through which PublicationsViewModel is created from app
     * configuration.
     */
    private PublicationsFragment injectPublicationsFragment(PublicationsFragment instance) {
      PublicationsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Gets the shared ViewModelFactory, through which PublicationsSearchViewModel is resolved.
     */
    private PublicationsSearchFragment injectPublicationsSearchFragment(
        PublicationsSearchFragment instance) {
      PublicationsSearchFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Each get() asks CoreDependencies again and does not cache the result. A null return throws
     * NullPointerException at the moment a dependent object is built.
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
     * Feeds only ArticleDetailsViewModel. The service is fetched from CoreDependencies each time a
     * view model is built.
     */
    private static final class ProvideCrashReportServiceProvider implements Provider<CrashReportService> {
      private final CoreDependencies coreDependencies;

      ProvideCrashReportServiceProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public CrashReportService get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideCrashReportService());
      }
    }

    /**
     * Used by more bindings than any other core provider, including the view models, remote data
     * sources and token providers. Each get() goes back to CoreDependencies.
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
     * Supplies resources to the auto delivery, deep linking, hub, search, issues, details and list
     * bindings, asking CoreDependencies each time.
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
     * Needed by AboutViewModel, the Retrofit provider and the license data source. The Retrofit
     * provider is cached, so it reads this value only once.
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
     * App configuration is fetched again from CoreDependencies for every object built through this
     * provider.
     */
    private static final class ProvideAppConfigurationProvider implements Provider<AppConfiguration> {
      private final CoreDependencies coreDependencies;

      ProvideAppConfigurationProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AppConfiguration get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration());
      }
    }

    /**
     * Supplies user settings to the local data source, notification permission use case, hub and
     * new order view models.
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
     * Only the books DB adapter factory reads this helper.
     */
    private static final class ProvideDatabaseHelperProvider implements Provider<DatabaseHelper> {
      private final CoreDependencies coreDependencies;

      ProvideDatabaseHelperProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public DatabaseHelper get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideDatabaseHelper());
      }
    }

    /**
     * Read by the catalog updater, the downloaded view model and DeepLinking. The updater is
     * cached, so it keeps the first catalog it is given.
     */
    private static final class ProvideMyLibraryCatalogProvider implements Provider<MyLibraryCatalog> {
      private final CoreDependencies coreDependencies;

      ProvideMyLibraryCatalogProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public MyLibraryCatalog get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideMyLibraryCatalog());
      }
    }

    /**
     * Supplies the analytics service to the book details, hub and new order view models.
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
     * A HotzoneController is read here for the cached co-branding, hotzone and featured content
     * repositories, as well as for unscoped consumers.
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
     * Feeds the notification permission use case and the hub view model. PublicationsHubFragment
     * reads the same object directly in its injector.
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
     * The trial eligibility service goes to both the unscoped trial delegate and the cached
     * SubscriptionsRepository.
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
     * The newspaper DB adapter is consumed by the hub and new order view models.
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
     * Only PublicationsHubViewModel takes the ads repository.
     */
    private static final class ProvideAdsRepositoryProvider implements Provider<AdsRepository> {
      private final CoreDependencies coreDependencies;

      ProvideAdsRepositoryProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AdsRepository get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAdsRepository());
      }
    }

    /**
     * Only PublicationDetailsViewModel takes the bundle repository.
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
     * The cached SubscriptionsDataSource reads this helper, so in practice it asks
     * CoreDependencies only once.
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
     * Only NewOrderViewModel takes the issue repository, fetched again for each view model built.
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
  }
}
