/*
 * Builds the catalog screens' object graph and hands each catalog fragment the same
 * ViewModelFactory. A Builder collects six modules and a required CoreDependencies, creates a
 * default for any module not supplied, and passes everything to CatalogComponentImpl. Its
 * initialize method links providers in dependency order: CoreDependencies bridges and network or
 * database bindings, then data sources, repositories, use cases, four view-model providers, and a
 * class-keyed map behind one ViewModelFactory. Only providers are linked during wiring, so each
 * dependency is first built on its first get(). Providers wrapped in DoubleCheck keep one instance
 * per component, and the rest build a new one on every get().
 */
package com.lanvinix.pressreader.android.di;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvinix.pressreader.android.data.api.FavoritesService;
import com.lanvinix.pressreader.android.data.api.FeaturedService;
import com.lanvinix.pressreader.android.data.api.IssuesCatalogService;
import com.lanvinix.pressreader.android.data.api.PublicationsCatalogService;
import com.lanvinix.pressreader.android.data.api.mapper.CatalogRootItemMapper;
import com.lanvinix.pressreader.android.data.api.mapper.CatalogRootItemMapper_Factory;
import com.lanvinix.pressreader.android.data.api.mapper.issue.IssueCalendarMapper;
import com.lanvinix.pressreader.android.data.api.mapper.issue.IssueCalendarMapper_Factory;
import com.lanvinix.pressreader.android.data.api.mapper.issue.IssueInfoEntityMapper;
import com.lanvinix.pressreader.android.data.api.mapper.issue.IssueInfoEntityMapper_Factory;
import com.lanvinix.pressreader.android.data.api.mapper.publication.BookEntityMapper_Factory;
import com.lanvinix.pressreader.android.data.api.mapper.publication.CatalogTopLevelFilterEntityMapper;
import com.lanvinix.pressreader.android.data.api.mapper.publication.CatalogTopLevelFilterEntityMapper_Factory;
import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper;
import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper_Factory;
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesLocalDataSourceImpl;
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesLocalDataSourceImpl_Factory;
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesRemoteDataSourceImpl;
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesRemoteDataSourceImpl_Factory;
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource;
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSourceImpl;
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSourceImpl_Factory;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSourceImpl;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSourceImpl_Factory;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSourceImpl;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSourceImpl_Factory;
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoriteLocalDataSourceImpl;
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoriteLocalDataSourceImpl_Factory;
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoritesRemoteDataSourceImpl;
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoritesRemoteDataSourceImpl_Factory;
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedLocalDataSourceImpl;
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedLocalDataSourceImpl_Factory;
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedRemoteDataSourceImpl;
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedRemoteDataSourceImpl_Factory;
import com.lanvinix.pressreader.android.data.database.CatalogDatabase;
import com.lanvinix.pressreader.android.data.database.dao.CategoryDao;
import com.lanvinix.pressreader.android.data.database.dao.FavoriteDao;
import com.lanvinix.pressreader.android.data.database.dao.IssueDao;
import com.lanvinix.pressreader.android.data.database.dao.PublicationDao;
import com.lanvinix.pressreader.android.data.database.dao.RecentlyReadDao;
import com.lanvinix.pressreader.android.data.database.dao.RecommendedDao;
import com.lanvinix.pressreader.android.data.database.mapper.CatalogRootItemCategoryLocalDtoMapper_Factory;
import com.lanvinix.pressreader.android.data.database.mapper.issue.IssueInfoLocalDtoMapper_Factory;
import com.lanvinix.pressreader.android.data.database.mapper.publication.PublicationItemLocalDtoMapper_Factory;
import com.lanvinix.pressreader.android.data.database.mapper.publication.RecentlyReadLocalDtoMapper_Factory;
import com.lanvinix.pressreader.android.data.repository.CatalogBooksDataRepository;
import com.lanvinix.pressreader.android.data.repository.CatalogBooksDataRepository_Factory;
import com.lanvinix.pressreader.android.data.repository.CatalogFavoriteDataRepository;
import com.lanvinix.pressreader.android.data.repository.CatalogFavoriteDataRepository_Factory;
import com.lanvinix.pressreader.android.data.repository.CatalogFeaturedDataRepository;
import com.lanvinix.pressreader.android.data.repository.CatalogFeaturedDataRepository_Factory;
import com.lanvinix.pressreader.android.data.repository.CatalogFilterDataRepository;
import com.lanvinix.pressreader.android.data.repository.CatalogFilterDataRepository_Factory;
import com.lanvinix.pressreader.android.data.repository.CatalogIssuesDataRepository;
import com.lanvinix.pressreader.android.data.repository.CatalogIssuesDataRepository_Factory;
import com.lanvinix.pressreader.android.data.repository.CatalogRecentlyReadDataRepository;
import com.lanvinix.pressreader.android.data.repository.CatalogRecentlyReadDataRepository_Factory;
import com.lanvinix.pressreader.android.data.repository.CatalogRootDataRepository;
import com.lanvinix.pressreader.android.data.repository.CatalogRootDataRepository_Factory;
import com.lanvinix.pressreader.android.data.repository.IssueAccessDataRepository_Factory;
import com.lanvinix.pressreader.android.domain.interactor.GetBooksCatalogUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetBooksCatalogUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.GetCatalogFiltersUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetCatalogFiltersUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.GetCatalogSettingsUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.GetCategoryFiltersUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetCategoryFiltersUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.GetHotSpotStatusUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetHotSpotStatusUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationCategoryUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationCategoryUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationsCatalogUseCase;
import com.lanvinix.pressreader.android.domain.interactor.issue.GetIssueUseCase;
import com.lanvinix.pressreader.android.domain.interactor.issue.GetIssueUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.issue.GetLatestIssuesUseCase;
import com.lanvinix.pressreader.android.domain.interactor.issue.GetLatestIssuesUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.issue.GetMyLibraryItemUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.issue.ManageSubscriptionUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.publication.FollowPublicationUseCase;
import com.lanvinix.pressreader.android.domain.interactor.publication.FollowPublicationUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.publication.GetPublicationFollowUseCase;
import com.lanvinix.pressreader.android.domain.interactor.publication.GetPublicationFollowUseCase_Factory;
import com.lanvinix.pressreader.android.domain.interactor.subscription.GetSubscriptionStatusUseCase;
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFeaturedRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogIssuesRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogRecentlyReadRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogRootRepository;
import com.lanvinix.pressreader.android.domain.repository.IssueAccessRepository;
import com.lanvinix.pressreader.android.presentation.ui.mapper.CatalogItemMapper;
import com.lanvinix.pressreader.android.presentation.ui.mapper.CatalogItemMapper_Factory;
import com.lanvinix.pressreader.android.presentation.ui.mapper.PublicationTopLevelFilterMapper_Factory;
import com.lanvinix.pressreader.android.presentation.ui.mapper.issue.IssueInfoItemMapper_Factory;
import com.lanvinix.pressreader.android.presentation.ui.mapper.publication.BookItemMapper_Factory;
import com.lanvinix.pressreader.android.presentation.ui.mapper.publication.PublicationButtonItemMapper_Factory;
import com.lanvinix.pressreader.android.presentation.ui.mapper.publication.PublicationItemMapper_Factory;
import com.lanvinix.pressreader.android.presentation.ui.screens.PublicationsCatalogFragment;
import com.lanvinix.pressreader.android.presentation.ui.screens.PublicationsCatalogFragment_MembersInjector;
import com.lanvinix.pressreader.android.presentation.ui.screens.PublicationsCatalogViewModel;
import com.lanvinix.pressreader.android.presentation.ui.screens.PublicationsCatalogViewModel_Factory;
import com.lanvinix.pressreader.android.presentation.ui.screens.books.BooksFragment;
import com.lanvinix.pressreader.android.presentation.ui.screens.books.BooksFragment_MembersInjector;
import com.lanvinix.pressreader.android.presentation.ui.screens.books.BooksViewModel;
import com.lanvinix.pressreader.android.presentation.ui.screens.books.BooksViewModel_Factory;
import com.lanvinix.pressreader.android.presentation.ui.screens.category.PublicationsCategoryFragment;
import com.lanvinix.pressreader.android.presentation.ui.screens.category.PublicationsCategoryFragment_MembersInjector;
import com.lanvinix.pressreader.android.presentation.ui.screens.category.PublicationsCategoryViewModel;
import com.lanvinix.pressreader.android.presentation.ui.screens.category.PublicationsCategoryViewModel_Factory;
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsFragment;
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsFragment_MembersInjector;
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsViewModel;
import com.lanvinix.pressreader.android.presentation.ui.screens.details.PublicationDetailsViewModel_Factory;
import com.lanvinix.pressreader.android.presentation.ui.screens.helper.MyLibraryHelper;
import com.lanvinix.pressreader.android.presentation.ui.screens.helper.MyLibraryHelper_Factory;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.ServiceReachability_Factory;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.catalog.books.data.api.BooksServices;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksLocalDataSource;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource_Factory;
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter;
import com.evsanor.pressreader.android.core.cobranding.data.DefaultCoBrandingConfigurationRepository;
import com.evsanor.pressreader.android.core.cobranding.data.DefaultCoBrandingConfigurationRepository_Factory;
import com.evsanor.pressreader.android.core.cobranding.data.api.CoBrandingConfigurationServices;
import com.evsanor.pressreader.android.core.cobranding.data.datasource.CoBrandingConfigurationRemoteDataSource;
import com.evsanor.pressreader.android.core.cobranding.data.datasource.CoBrandingConfigurationRemoteDataSource_Factory;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider_Factory;
import com.evsanor.pressreader.android.core.net.ReachabilityService;
import com.evsanor.pressreader.android.core.net.ReachabilityService_Factory;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource;
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource_Factory;
import com.evsanor.pressreader.android.core.net.datasource.UserDataSource;
import com.evsanor.pressreader.android.core.net.datasource.UserDataSource_Factory;
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache;
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache_Factory;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource;
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource_Factory;
import com.evsanor.pressreader.android.core.net.di.ApiModule;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideBooksServicesFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideCoBrandingConfigurationServicesFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideGsonFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideOnlineServicesRetrofitProviderFactory;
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
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.datasource.LicenseRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSource;
import com.evsanor.pressreader.android.di.BooksModule;
import com.evsanor.pressreader.android.di.BooksModule_ProvideBooksDbAdapterFactory;
import com.evsanor.pressreader.android.di.BooksModule_ProvideBooksLocalDataSourceFactory;
import com.evsanor.pressreader.android.di.BooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory;
import com.evsanor.pressreader.android.di.BooksModule_ProvideBooksRepositoryFactory;
import com.evsanor.pressreader.android.di.BooksModule_ProvideLicenseServiceFactory;
import com.evsanor.pressreader.android.di.BooksModule_ProvidePurchaseRemoteDataSourceFactory;
import com.evsanor.pressreader.android.di.CoreDependencies;
import com.evsanor.pressreader.android.di.PaymentFlowModule;
import com.evsanor.pressreader.android.di.PaymentFlowModule_ProvideBillingServiceFacadeFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory_Factory;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;
import com.evsanor.pressreader.android.network.config.GeneralAppInfo;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The only way in is builder(), and the private constructor blocks direct instantiation. Every
 * CatalogComponent obtained here therefore comes from Builder.build().
 */
public final class DaggerCatalogComponent {
  private DaggerCatalogComponent() {
  }

  /**
   * Returns a new Builder with every field null. Builders share no state, so two builders produce
   * fully independent graphs.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the six modules and the CoreDependencies instance. Setters may run in any order and
   * more than once; the last non-null argument wins, and each setter returns this so calls can be
   * chained.
   */
  public static final class Builder {
    /**
     * Like the other module fields, this stays null until its setter runs or build() stores a
     * default here. From then on, every later build() on this Builder passes along the same
     * DatabaseModule object.
     */
    private DatabaseModule databaseModule;

    private CatalogApiModule catalogApiModule;

    private UseCaseModule useCaseModule;

    private ApiModule apiModule;

    private PaymentFlowModule paymentFlowModule;

    private BooksModule booksModule;

    /**
     * The one input with no default. Its provide methods back the bridge providers below, which
     * supply Context, configuration, ServiceManager, ResourcesManager and the other outside
     * objects this graph reuses.
     */
    private CoreDependencies coreDependencies;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException right here when given null. A bad
     * argument therefore surfaces at the setter, not later in build() or inside a provider. The
     * other setters apply the same check.
     */
    public Builder catalogApiModule(CatalogApiModule catalogApiModule) {
      this.catalogApiModule = Preconditions.checkNotNull(catalogApiModule);
      return this;
    }

    /**
     * UseCaseModule is consulted for GetPublicationsCatalogUseCase and
     * GetSubscriptionStatusUseCase. Neither binding is wrapped in DoubleCheck, so nothing caches
     * what its methods return between requests.
     */
    public Builder useCaseModule(UseCaseModule useCaseModule) {
      this.useCaseModule = Preconditions.checkNotNull(useCaseModule);
      return this;
    }

    /**
     * ApiModule is the source of Gson, the OnlineServicesRetrofitProvider, BooksServices and
     * CoBrandingConfigurationServices. All four are cached per component once built.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * PaymentFlowModule supplies only BillingServiceFacade. That binding is not wrapped in
     * DoubleCheck, so nothing caches its result between requests.
     */
    public Builder paymentFlowModule(PaymentFlowModule paymentFlowModule) {
      this.paymentFlowModule = Preconditions.checkNotNull(paymentFlowModule);
      return this;
    }

    /**
     * BooksModule backs the books stack in initialize: the DB adapter, the local data source, the
     * license and purchase data sources, the my-library remote source and BooksRepository.
     */
    public Builder booksModule(BooksModule booksModule) {
      this.booksModule = Preconditions.checkNotNull(booksModule);
      return this;
    }

    /**
     * DatabaseModule yields the CatalogDatabase and the six DAOs read from it. Each of those
     * bindings is cached, so each of its provide methods runs at most once per component.
     */
    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * Must be called before build(). A null argument throws NullPointerException here, and never
     * calling this makes build() throw IllegalStateException.
     */
    public Builder coreDependencies(CoreDependencies coreDependencies) {
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }

    /**
     * Fills each still-null module with its no-arg constructor and writes it back to the Builder,
     * then checks CoreDependencies and creates the component. Example: calling build() twice on
     * one Builder gives two components, each with its own DoubleCheck caches (so DatabaseModule is
     * asked for a database once per component). Both components still share the same default
     * ApiModule object.
     */
    public CatalogComponent build() {
      if (catalogApiModule == null) {
        this.catalogApiModule = new CatalogApiModule();
      }
      if (useCaseModule == null) {
        this.useCaseModule = new UseCaseModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (paymentFlowModule == null) {
        this.paymentFlowModule = new PaymentFlowModule();
      }
      if (booksModule == null) {
        this.booksModule = new BooksModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      // Runs after the defaults are stored, so a Builder missing CoreDependencies still keeps
      // those default modules. When this throws IllegalStateException, no CatalogComponentImpl is
      // created.
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      // Argument order must match the CatalogComponentImpl constructor. Every parameter has a
      // distinct type, so swapping two arguments fails to compile rather than binding the wrong
      // module.
      return new CatalogComponentImpl(catalogApiModule, useCaseModule, apiModule, paymentFlowModule, booksModule, databaseModule, coreDependencies);
    }
  }

  /**
   * Keeps each provider in a field so initialize can pass earlier providers into later factories
   * by reference. After wiring, the inject methods read only one of these fields,
   * viewModelFactoryProvider.
   */
  private static final class CatalogComponentImpl implements CatalogComponent {
    private final CatalogComponentImpl catalogComponentImpl = this;

    /**
     * Bridge to CoreDependencies.provideContext. Like the other bridge fields it caches nothing,
     * so each get() calls CoreDependencies again. Its consumers are the Retrofit provider, the
     * database and the billing facade.
     */
    private Provider<Context> provideContextProvider;

    private Provider<GeneralInfo> provideGeneralInfoProvider;

    /**
     * Cached Gson, shared by the Retrofit provider and the books my-library remote source.
     * ApiModule's Gson method runs at most once per component.
     */
    private Provider<Gson> provideGsonProvider;

    /**
     * A single cached Retrofit provider sits behind all six Retrofit services wired here:
     * publications catalog, favorites, featured, issues catalog, books and co-branding.
     */
    private Provider<OnlineServicesRetrofitProvider> provideOnlineServicesRetrofitProvider;

    private Provider<PublicationsCatalogService> providePublicationsCatalogServiceProvider;

    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    /**
     * Cached and built from AppConfiguration. It feeds ServiceReachability, which is also cached,
     * so the whole component shares one of each.
     */
    private Provider<ReachabilityService> reachabilityServiceProvider;

    private Provider<ServiceReachability> serviceReachabilityProvider;

    /**
     * Not cached. Each remote data source that pulls from this factory gets its own token
     * provider, but all of them share the single ServiceReachability and whatever ServiceManager
     * CoreDependencies returns.
     */
    private Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider;

    /**
     * Not cached. It is passed to the root, recently-read, filter and favorite repositories, and
     * each of them draws from this factory rather than from one shared instance.
     */
    private Provider<PublicationsCatalogRemoteDataSourceImpl> publicationsCatalogRemoteDataSourceImplProvider;

    /**
     * One database per component. The DAO providers all read it, so whichever DAO is requested
     * first makes DatabaseModule build it.
     */
    private Provider<CatalogDatabase> provideDatabaseProvider;

    private Provider<PublicationDao> providePublicationDaoProvider;

    private Provider<CategoryDao> provideCategoryDaoProvider;

    private Provider<RecentlyReadDao> provideRecentlyReadDaoProvider;

    /**
     * Not cached; it combines the publication, category and recently-read DAOs. Those DAOs are
     * cached, so separate local-source objects still share the same DAOs. It is used by the root,
     * recently-read, filter, favorite and featured repositories.
     */
    private Provider<PublicationsCatalogLocalDataSourceImpl> publicationsCatalogLocalDataSourceImplProvider;

    private Provider<CatalogResourcesRemoteDataSourceImpl> catalogResourcesRemoteDataSourceImplProvider;

    /**
     * Interface-typed, cached view of catalogResourcesRemoteDataSourceImplProvider, and the only
     * place that provider is read. The four mappers and two repositories that take it therefore
     * share one CatalogResourcesRemoteDataSourceImpl, even though its own factory is not cached.
     */
    private Provider<CatalogResourcesRemoteDataSource> bindCatalogResourcesRemoteDataSource$catalog_releaseProvider;

    private Provider<CatalogRootItemMapper> catalogRootItemMapperProvider;

    private Provider<PublicationEntityMapper> publicationEntityMapperProvider;

    private Provider<ResourcesManager> provideResourcesManagerProvider;

    private Provider<CatalogRootDataRepository> catalogRootDataRepositoryProvider;

    /**
     * Cached binding under the domain interface. The catalog and category use cases read this
     * field rather than catalogRootDataRepositoryProvider, so they share one repository. The other
     * interface-typed repository fields follow the same pattern.
     */
    private Provider<CatalogRootRepository> provideCatalogRootRepository$catalog_releaseProvider;

    private Provider<CatalogRecentlyReadDataRepository> catalogRecentlyReadDataRepositoryProvider;

    private Provider<CatalogRecentlyReadRepository> provideCatalogRecentlyReadRepository$catalog_releaseProvider;

    private Provider<DqRequestHelper> provideDqRequestHelperProvider;

    private Provider<GeneralAppInfo> provideGeneralAppInfoProvider;

    private Provider<UserDataSource> userDataSourceProvider;

    private Provider<DqResponseCache> dqResponseCacheProvider;

    private Provider<XmlNodeToUserSocialProfileMapper> xmlNodeToUserSocialProfileMapperProvider;

    private Provider<XmlNodeToUserProfileSparseArray> xmlNodeToUserProfileSparseArrayProvider;

    private Provider<XmlNodeToUpdateAccountStatusCCMapper> xmlNodeToUpdateAccountStatusCCMapperProvider;

    private Provider<UserProfileRepository> userProfileRepositoryProvider;

    private Provider<HotzoneController> provideHotzoneControllerProvider;

    private Provider<CatalogFilterDataRepository> catalogFilterDataRepositoryProvider;

    private Provider<CatalogFilterRepository> provideCatalogFilterRepository$catalog_releaseProvider;

    private Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider;

    private Provider<BooksServices> provideBooksServicesProvider;

    private Provider<UserSettings> provideUserSettingsProvider;

    private Provider<DatabaseHelper> provideDatabaseHelperProvider;

    /**
     * Not cached, but its only consumer is the cached books local data source. BooksModule's
     * adapter method is therefore reached only when that source is built.
     */
    private Provider<BooksCatalogDbAdapter> provideBooksDbAdapterProvider;

    private Provider<BooksLocalDataSource> provideBooksLocalDataSourceProvider;

    private Provider<LicenseRemoteDataSource> provideLicenseServiceProvider;

    private Provider<PurchaseRemoteDataSource> providePurchaseRemoteDataSourceProvider;

    private Provider<BooksMyLibraryRemoteDataSource> provideBooksMyLibraryRemoteDataSourceProvider;

    /**
     * Cached BooksRepository combining the remote, local, license, purchase and my-library
     * sources. CatalogBooksDataRepository wraps it for the catalog.
     */
    private Provider<BooksRepository> provideBooksRepositoryProvider;

    private Provider<CatalogTopLevelFilterEntityMapper> catalogTopLevelFilterEntityMapperProvider;

    private Provider<CatalogBooksDataRepository> catalogBooksDataRepositoryProvider;

    private Provider<CatalogBooksRepository> provideCatalogBooksRepository$catalog_releaseProvider;

    private Provider<FavoritesRemoteDataSourceImpl> favoritesRemoteDataSourceImplProvider;

    private Provider<FavoritesService> provideFavoritesServiceProvider;

    private Provider<FavoriteLocalDataSourceImpl> favoriteLocalDataSourceImplProvider;

    private Provider<FavoriteDao> provideFavoriteDaoProvider;

    private Provider<CatalogFavoriteDataRepository> catalogFavoriteDataRepositoryProvider;

    private Provider<CatalogFavoriteRepository> provideFavoriteRepository$catalog_releaseProvider;

    private Provider<FeaturedLocalDataSourceImpl> featuredLocalDataSourceImplProvider;

    private Provider<RecommendedDao> provideRecommendedDaoProvider;

    private Provider<FeaturedRemoteDataSourceImpl> featuredRemoteDataSourceImplProvider;

    private Provider<FeaturedService> provideFeaturedServiceProvider;

    private Provider<CatalogFeaturedDataRepository> catalogFeaturedDataRepositoryProvider;

    private Provider<CatalogFeaturedRepository> provideFeaturedRepository$catalog_releaseProvider;

    private Provider<GetPublicationsCatalogUseCase> provideGetPublicationsCatalogUseCaseProvider;

    private Provider<GetCatalogFiltersUseCase> getCatalogFiltersUseCaseProvider;

    private Provider<CoBrandingConfigurationServices> provideCoBrandingConfigurationServicesProvider;

    private Provider<CoBrandingConfigurationRemoteDataSource> coBrandingConfigurationRemoteDataSourceProvider;

    private Provider<DefaultCoBrandingConfigurationRepository> defaultCoBrandingConfigurationRepositoryProvider;

    /**
     * Not cached; it composes the publication-button, publication and book item mappers. Nothing
     * here shares one mapper between the three view models that take it.
     */
    private Provider<CatalogItemMapper> catalogItemMapperProvider;

    private Provider<MyLibraryHelper> myLibraryHelperProvider;

    /**
     * Cached IssueAccessRepository with no inputs. The catalog, category and details view models
     * all read this one binding.
     */
    private Provider<IssueAccessRepository> provideIssueAccessRepository$catalog_releaseProvider;

    private Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider;

    /**
     * A view-model provider that is not cached, like the other three. Each get() builds a new
     * PublicationsCatalogViewModel, and these four providers are the values in the class-keyed
     * map.
     */
    private Provider<PublicationsCatalogViewModel> publicationsCatalogViewModelProvider;

    private Provider<GetPublicationCategoryUseCase> getPublicationCategoryUseCaseProvider;

    private Provider<GetCategoryFiltersUseCase> getCategoryFiltersUseCaseProvider;

    private Provider<PublicationsCategoryViewModel> publicationsCategoryViewModelProvider;

    private Provider<CatalogIssuesLocalDataSourceImpl> catalogIssuesLocalDataSourceImplProvider;

    private Provider<IssueDao> provideIssueDaoProvider;

    private Provider<CatalogIssuesRemoteDataSourceImpl> catalogIssuesRemoteDataSourceImplProvider;

    private Provider<IssuesCatalogService> provideIssuesCatalogServiceProvider;

    private Provider<IssueInfoEntityMapper> issueInfoEntityMapperProvider;

    private Provider<IssueCalendarMapper> issueCalendarMapperProvider;

    private Provider<CatalogIssuesDataRepository> catalogIssuesDataRepositoryProvider;

    private Provider<CatalogIssuesRepository> provideCatalogIssuesRepository$catalog_releaseProvider;

    private Provider<GetIssueUseCase> getIssueUseCaseProvider;

    private Provider<GetLatestIssuesUseCase> getLatestIssuesUseCaseProvider;

    private Provider<IssueRepository> provideIssueRepositoryProvider;

    private Provider<SubscriptionsDataSource> subscriptionsDataSourceProvider;

    private Provider<SubscriptionsCacheDataSource> subscriptionsCacheDataSourceProvider;

    private Provider<TrialEligibilityService> provideTrialEligibilityServiceProvider;

    private Provider<XmlNodeToSubscriptionListMapper> xmlNodeToSubscriptionListMapperProvider;

    private Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

    private Provider<BillingServiceFacade> provideBillingServiceFacadeProvider;

    private Provider<GetSubscriptionStatusUseCase> provideGetSubscriptionStatusUseCaseProvider;

    private Provider<FollowPublicationUseCase> followPublicationUseCaseProvider;

    private Provider<GetPublicationFollowUseCase> getPublicationFollowUseCaseProvider;

    private Provider<PublicationDetailsViewModel> publicationDetailsViewModelProvider;

    private Provider<GetBooksCatalogUseCase> getBooksCatalogUseCaseProvider;

    private Provider<BooksViewModel> booksViewModelProvider;

    /**
     * Raw Provider holding the class-to-provider map. It is cast when passed to
     * ViewModelFactory_Factory, which relies on the map built in initialize.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Cached, so it is the single ViewModelFactory of this component, handed to every fragment
     * injected here.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Hands all wiring to initialize. Only provider objects are linked; no dependency and no
     * CoreDependencies result is requested while the component is being built.
     */
    private CatalogComponentImpl(CatalogApiModule catalogApiModuleParam,
        UseCaseModule useCaseModuleParam, ApiModule apiModuleParam,
        PaymentFlowModule paymentFlowModuleParam, BooksModule booksModuleParam,
        DatabaseModule databaseModuleParam, CoreDependencies coreDependenciesParam) {
      initialize(catalogApiModuleParam, useCaseModuleParam, apiModuleParam, paymentFlowModuleParam, booksModuleParam, databaseModuleParam, coreDependenciesParam);
    }

    /**
     * Assigns every provider field in dependency order. Each create call captures the provider
     * references it is given at that moment, so a field read before its own assignment would be
     * captured as null and fail on the first get(). Moving a line above a field it reads breaks
     * that. The raw (Provider) casts let an implementation provider serve where an interface
     * provider is declared, which the unchecked suppression covers.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CatalogApiModule catalogApiModuleParam,
        final UseCaseModule useCaseModuleParam, final ApiModule apiModuleParam,
        final PaymentFlowModule paymentFlowModuleParam, final BooksModule booksModuleParam,
        final DatabaseModule databaseModuleParam, final CoreDependencies coreDependenciesParam) {
      this.provideContextProvider = new ProvideContextProvider(coreDependenciesParam);
      this.provideGeneralInfoProvider = new ProvideGeneralInfoProvider(coreDependenciesParam);
      // Gson comes first because the Retrofit provider factory on the next line captures it.
      this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(apiModuleParam));
      // Combines Context, GeneralInfo and Gson into the one cached Retrofit provider. The six
      // service factories below all capture this field.
      this.provideOnlineServicesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideOnlineServicesRetrofitProviderFactory.create(apiModuleParam, provideContextProvider, provideGeneralInfoProvider, provideGsonProvider));
      // The CatalogApiModule service bindings are cached, so publications catalog calls go through
      // one service object per component.
      this.providePublicationsCatalogServiceProvider = DoubleCheck.provider(CatalogApiModule_ProvidePublicationsCatalogServiceFactory.create(catalogApiModuleParam, provideOnlineServicesRetrofitProvider));
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
      // ReachabilityService reads AppConfiguration, and ServiceReachability then pairs it with
      // ServiceManager. Both are cached, so the filter repository and every token provider see the
      // same reachability objects.
      this.reachabilityServiceProvider = DoubleCheck.provider(ReachabilityService_Factory.create(provideAppConfigurationProvider));
      this.serviceReachabilityProvider = DoubleCheck.provider(ServiceReachability_Factory.create(reachabilityServiceProvider, provideServiceManagerProvider));
      // Left uncached. Its ServiceManager and ServiceReachability inputs are assigned above, which
      // is required because create captures them now.
      this.onlineServicesAccessTokenProvider = OnlineServicesAccessTokenProvider_Factory.create(provideServiceManagerProvider, serviceReachabilityProvider);
      // Remote publications source built from the catalog service plus a token provider. It is not
      // cached, so each consumer that draws from it gets another one.
      this.publicationsCatalogRemoteDataSourceImplProvider = PublicationsCatalogRemoteDataSourceImpl_Factory.create(providePublicationsCatalogServiceProvider, onlineServicesAccessTokenProvider);
      // DatabaseModule builds CatalogDatabase from Context. The cached DAO providers below all
      // read this one database provider.
      this.provideDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseFactory.create(databaseModuleParam, provideContextProvider));
      this.providePublicationDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidePublicationDaoFactory.create(databaseModuleParam, provideDatabaseProvider));
      this.provideCategoryDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideCategoryDaoFactory.create(databaseModuleParam, provideDatabaseProvider));
      this.provideRecentlyReadDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideRecentlyReadDaoFactory.create(databaseModuleParam, provideDatabaseProvider));
      // Local publications source over three cached DAOs; its own factory is not cached.
      this.publicationsCatalogLocalDataSourceImplProvider = PublicationsCatalogLocalDataSourceImpl_Factory.create(providePublicationDaoProvider, provideCategoryDaoProvider, provideRecentlyReadDaoProvider);
      this.catalogResourcesRemoteDataSourceImplProvider = CatalogResourcesRemoteDataSourceImpl_Factory.create(provideServiceManagerProvider);
      // Binds the resources-source interface to its implementation and caches it. The raw cast
      // lets an implementation-typed provider stand where the interface type is declared.
      this.bindCatalogResourcesRemoteDataSource$catalog_releaseProvider = DoubleCheck.provider((Provider) catalogResourcesRemoteDataSourceImplProvider);
      // CatalogRootItemMapper and PublicationEntityMapper both read the cached resources binding,
      // so they see the same object even though neither mapper is cached.
      this.catalogRootItemMapperProvider = CatalogRootItemMapper_Factory.create(bindCatalogResourcesRemoteDataSource$catalog_releaseProvider);
      this.publicationEntityMapperProvider = PublicationEntityMapper_Factory.create(bindCatalogResourcesRemoteDataSource$catalog_releaseProvider);
      this.provideResourcesManagerProvider = new ProvideResourcesManagerProvider(coreDependenciesParam);
      // Root repository built from the remote and local publication sources, the resources source,
      // two entity mappers, two local DTO mappers with no inputs, and ResourcesManager. The raw
      // casts pass implementation providers where interface-typed ones are declared.
      this.catalogRootDataRepositoryProvider = CatalogRootDataRepository_Factory.create((Provider) publicationsCatalogRemoteDataSourceImplProvider, (Provider) publicationsCatalogLocalDataSourceImplProvider, bindCatalogResourcesRemoteDataSource$catalog_releaseProvider, catalogRootItemMapperProvider, publicationEntityMapperProvider, PublicationItemLocalDtoMapper_Factory.create(), CatalogRootItemCategoryLocalDtoMapper_Factory.create(), provideResourcesManagerProvider);
      // Caching happens here, on the interface binding. catalogRootDataRepositoryProvider itself
      // is not cached and is read only by this line.
      this.provideCatalogRootRepository$catalog_releaseProvider = DoubleCheck.provider((Provider) catalogRootDataRepositoryProvider);
      // The recently-read repository shares publication sources and mappers with the root
      // repository and adds RecentlyReadLocalDtoMapper. The next line caches it behind its
      // interface.
      this.catalogRecentlyReadDataRepositoryProvider = CatalogRecentlyReadDataRepository_Factory.create((Provider) publicationsCatalogRemoteDataSourceImplProvider, publicationEntityMapperProvider, (Provider) publicationsCatalogLocalDataSourceImplProvider, provideResourcesManagerProvider, PublicationItemLocalDtoMapper_Factory.create(), RecentlyReadLocalDtoMapper_Factory.create());
      this.provideCatalogRecentlyReadRepository$catalog_releaseProvider = DoubleCheck.provider((Provider) catalogRecentlyReadDataRepositoryProvider);
      this.provideDqRequestHelperProvider = new ProvideDqRequestHelperProvider(coreDependenciesParam);
      this.provideGeneralAppInfoProvider = new ProvideGeneralAppInfoProvider(coreDependenciesParam);
      // UserDataSource needs DqRequestHelper and GeneralAppInfo from CoreDependencies. It is
      // cached, as are the response cache and the three XML-node mappers built next.
      this.userDataSourceProvider = DoubleCheck.provider(UserDataSource_Factory.create(provideDqRequestHelperProvider, provideGeneralAppInfoProvider));
      this.dqResponseCacheProvider = DoubleCheck.provider(DqResponseCache_Factory.create());
      this.xmlNodeToUserSocialProfileMapperProvider = DoubleCheck.provider(XmlNodeToUserSocialProfileMapper_Factory.create());
      this.xmlNodeToUserProfileSparseArrayProvider = DoubleCheck.provider(XmlNodeToUserProfileSparseArray_Factory.create());
      this.xmlNodeToUpdateAccountStatusCCMapperProvider = DoubleCheck.provider(XmlNodeToUpdateAccountStatusCCMapper_Factory.create());
      // One cached UserProfileRepository per component, built from the user source,
      // DqResponseCache and three XML-node mappers. In this graph the filter repository is its
      // only consumer.
      this.userProfileRepositoryProvider = DoubleCheck.provider(UserProfileRepository_Factory.create(userDataSourceProvider, dqResponseCacheProvider, xmlNodeToUserSocialProfileMapperProvider, xmlNodeToUserProfileSparseArrayProvider, xmlNodeToUpdateAccountStatusCCMapperProvider));
      this.provideHotzoneControllerProvider = new ProvideHotzoneControllerProvider(coreDependenciesParam);
      // The filter repository draws on the most inputs: publication sources, resources, user
      // profile, reachability, the hot-zone controller, ResourcesManager and two mappers. Every
      // one of them must already be assigned above this line.
      this.catalogFilterDataRepositoryProvider = CatalogFilterDataRepository_Factory.create((Provider) publicationsCatalogRemoteDataSourceImplProvider, bindCatalogResourcesRemoteDataSource$catalog_releaseProvider, userProfileRepositoryProvider, serviceReachabilityProvider, provideHotzoneControllerProvider, provideResourcesManagerProvider, (Provider) publicationsCatalogLocalDataSourceImplProvider, CatalogRootItemCategoryLocalDtoMapper_Factory.create(), catalogRootItemMapperProvider);
      this.provideCatalogFilterRepository$catalog_releaseProvider = DoubleCheck.provider((Provider) catalogFilterDataRepositoryProvider);
      this.provideBooksServicesProvider = DoubleCheck.provider(ApiModule_ProvideBooksServicesFactory.create(apiModuleParam, provideOnlineServicesRetrofitProvider));
      // The books remote source joins ServiceManager, the cached BooksServices and a token
      // provider. It is not cached, and its only consumer is the cached BooksRepository.
      this.booksRemoteDataSourceProvider = BooksRemoteDataSource_Factory.create(provideServiceManagerProvider, provideBooksServicesProvider, onlineServicesAccessTokenProvider);
      this.provideUserSettingsProvider = new ProvideUserSettingsProvider(coreDependenciesParam);
      this.provideDatabaseHelperProvider = new ProvideDatabaseHelperProvider(coreDependenciesParam);
      this.provideBooksDbAdapterProvider = BooksModule_ProvideBooksDbAdapterFactory.create(booksModuleParam, provideDatabaseHelperProvider);
      // The books local source uses AppConfiguration, UserSettings and the DB adapter, and it is
      // cached.
      this.provideBooksLocalDataSourceProvider = DoubleCheck.provider(BooksModule_ProvideBooksLocalDataSourceFactory.create(booksModuleParam, provideAppConfigurationProvider, provideUserSettingsProvider, provideBooksDbAdapterProvider));
      this.provideLicenseServiceProvider = DoubleCheck.provider(BooksModule_ProvideLicenseServiceFactory.create(booksModuleParam, provideServiceManagerProvider, provideGeneralInfoProvider));
      this.providePurchaseRemoteDataSourceProvider = DoubleCheck.provider(BooksModule_ProvidePurchaseRemoteDataSourceFactory.create(booksModuleParam, provideServiceManagerProvider));
      this.provideBooksMyLibraryRemoteDataSourceProvider = DoubleCheck.provider(BooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory.create(booksModuleParam, provideServiceManagerProvider, provideGsonProvider));
      // BooksRepository is assembled from five books sources. Four of them are cached BooksModule
      // bindings; the remote source is not.
      this.provideBooksRepositoryProvider = DoubleCheck.provider(BooksModule_ProvideBooksRepositoryFactory.create(booksModuleParam, booksRemoteDataSourceProvider, provideBooksLocalDataSourceProvider, provideLicenseServiceProvider, providePurchaseRemoteDataSourceProvider, provideBooksMyLibraryRemoteDataSourceProvider));
      this.catalogTopLevelFilterEntityMapperProvider = CatalogTopLevelFilterEntityMapper_Factory.create(provideResourcesManagerProvider);
      // The catalog books repository adapts BooksRepository for the catalog, using
      // BookEntityMapper and the top-level filter mapper, which reads ResourcesManager.
      this.catalogBooksDataRepositoryProvider = CatalogBooksDataRepository_Factory.create(provideResourcesManagerProvider, provideBooksRepositoryProvider, BookEntityMapper_Factory.create(), catalogTopLevelFilterEntityMapperProvider);
      this.provideCatalogBooksRepository$catalog_releaseProvider = DoubleCheck.provider((Provider) catalogBooksDataRepositoryProvider);
      // Favorites use a cached service plus a token provider on the remote side and the cached
      // FavoriteDao on the local side.
      this.provideFavoritesServiceProvider = DoubleCheck.provider(CatalogApiModule_ProvideFavoritesServiceFactory.create(catalogApiModuleParam, provideOnlineServicesRetrofitProvider));
      this.favoritesRemoteDataSourceImplProvider = FavoritesRemoteDataSourceImpl_Factory.create(provideFavoritesServiceProvider, onlineServicesAccessTokenProvider);
      this.provideFavoriteDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideFavoriteDaoFactory.create(databaseModuleParam, provideDatabaseProvider));
      this.favoriteLocalDataSourceImplProvider = FavoriteLocalDataSourceImpl_Factory.create(provideFavoriteDaoProvider);
      // Besides both favorite sources, the favorite repository takes both publication sources,
      // ResourcesManager and the publication mappers.
      this.catalogFavoriteDataRepositoryProvider = CatalogFavoriteDataRepository_Factory.create((Provider) favoritesRemoteDataSourceImplProvider, (Provider) favoriteLocalDataSourceImplProvider, provideResourcesManagerProvider, (Provider) publicationsCatalogRemoteDataSourceImplProvider, (Provider) publicationsCatalogLocalDataSourceImplProvider, PublicationItemLocalDtoMapper_Factory.create(), publicationEntityMapperProvider);
      this.provideFavoriteRepository$catalog_releaseProvider = DoubleCheck.provider((Provider) catalogFavoriteDataRepositoryProvider);
      this.provideRecommendedDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideRecommendedDaoFactory.create(databaseModuleParam, provideDatabaseProvider));
      this.featuredLocalDataSourceImplProvider = FeaturedLocalDataSourceImpl_Factory.create(provideRecommendedDaoProvider);
      this.provideFeaturedServiceProvider = DoubleCheck.provider(CatalogApiModule_ProvideFeaturedServiceFactory.create(catalogApiModuleParam, provideOnlineServicesRetrofitProvider));
      this.featuredRemoteDataSourceImplProvider = FeaturedRemoteDataSourceImpl_Factory.create(provideFeaturedServiceProvider, onlineServicesAccessTokenProvider);
      // The featured repository pairs the RecommendedDao-backed local source with the featured
      // remote source, plus the publications local source, the mappers and ResourcesManager.
      this.catalogFeaturedDataRepositoryProvider = CatalogFeaturedDataRepository_Factory.create((Provider) featuredLocalDataSourceImplProvider, (Provider) featuredRemoteDataSourceImplProvider, (Provider) publicationsCatalogLocalDataSourceImplProvider, PublicationItemLocalDtoMapper_Factory.create(), publicationEntityMapperProvider, provideResourcesManagerProvider);
      this.provideFeaturedRepository$catalog_releaseProvider = DoubleCheck.provider((Provider) catalogFeaturedDataRepositoryProvider);
      // UseCaseModule builds the catalog use case from six cached repositories and
      // ResourcesManager. The binding is not cached, and both the catalog and category view models
      // read it.
      this.provideGetPublicationsCatalogUseCaseProvider = UseCaseModule_ProvideGetPublicationsCatalogUseCaseFactory.create(useCaseModuleParam, provideCatalogRootRepository$catalog_releaseProvider, provideCatalogRecentlyReadRepository$catalog_releaseProvider, provideCatalogFilterRepository$catalog_releaseProvider, provideCatalogBooksRepository$catalog_releaseProvider, provideFavoriteRepository$catalog_releaseProvider, provideFeaturedRepository$catalog_releaseProvider, provideResourcesManagerProvider);
      // Filters come from the filter and books repositories. The category-filters use case on a
      // later line takes the same two.
      this.getCatalogFiltersUseCaseProvider = GetCatalogFiltersUseCase_Factory.create(provideCatalogFilterRepository$catalog_releaseProvider, provideCatalogBooksRepository$catalog_releaseProvider);
      this.provideCoBrandingConfigurationServicesProvider = DoubleCheck.provider(ApiModule_ProvideCoBrandingConfigurationServicesFactory.create(apiModuleParam, provideOnlineServicesRetrofitProvider));
      this.coBrandingConfigurationRemoteDataSourceProvider = CoBrandingConfigurationRemoteDataSource_Factory.create(provideCoBrandingConfigurationServicesProvider, onlineServicesAccessTokenProvider);
      // The co-branding repository combines the hot-zone controller with a remote source over the
      // cached co-branding service. Neither the repository nor the remote source is cached.
      this.defaultCoBrandingConfigurationRepositoryProvider = DefaultCoBrandingConfigurationRepository_Factory.create(provideHotzoneControllerProvider, coBrandingConfigurationRemoteDataSourceProvider);
      // CatalogItemMapper takes three item mappers that have no inputs of their own.
      this.catalogItemMapperProvider = CatalogItemMapper_Factory.create(PublicationButtonItemMapper_Factory.create(), PublicationItemMapper_Factory.create(), BookItemMapper_Factory.create());
      // MyLibraryHelper wraps a GetMyLibraryItemUseCase, and neither is cached. The catalog,
      // category and details view models each take the helper.
      this.myLibraryHelperProvider = MyLibraryHelper_Factory.create(GetMyLibraryItemUseCase_Factory.create());
      // IssueAccessDataRepository takes no inputs. DoubleCheck makes it one shared instance, and
      // the raw cast exposes it as IssueAccessRepository.
      this.provideIssueAccessRepository$catalog_releaseProvider = DoubleCheck.provider((Provider) IssueAccessDataRepository_Factory.create());
      // The hot-spot status use case reads the hot-zone controller. The catalog, category and
      // books view models take it.
      this.getHotSpotStatusUseCaseProvider = GetHotSpotStatusUseCase_Factory.create(provideHotzoneControllerProvider);
      // View model for the catalog screen, with ten inputs that mix cached repositories with
      // uncached use cases and mappers. Each get() builds a new view model.
      this.publicationsCatalogViewModelProvider = PublicationsCatalogViewModel_Factory.create(provideGetPublicationsCatalogUseCaseProvider, getCatalogFiltersUseCaseProvider, defaultCoBrandingConfigurationRepositoryProvider, catalogItemMapperProvider, PublicationTopLevelFilterMapper_Factory.create(), myLibraryHelperProvider, provideIssueAccessRepository$catalog_releaseProvider, provideServiceManagerProvider, getHotSpotStatusUseCaseProvider, GetCatalogSettingsUseCase_Factory.create());
      // The category lookup reads five cached repositories: root, recently-read, favorite,
      // featured and books.
      this.getPublicationCategoryUseCaseProvider = GetPublicationCategoryUseCase_Factory.create(provideCatalogRootRepository$catalog_releaseProvider, provideCatalogRecentlyReadRepository$catalog_releaseProvider, provideFavoriteRepository$catalog_releaseProvider, provideFeaturedRepository$catalog_releaseProvider, provideCatalogBooksRepository$catalog_releaseProvider);
      this.getCategoryFiltersUseCaseProvider = GetCategoryFiltersUseCase_Factory.create(provideCatalogFilterRepository$catalog_releaseProvider, provideCatalogBooksRepository$catalog_releaseProvider);
      // The category view model reuses the catalog use case, mappers and helpers that the catalog
      // view model takes, plus the category-specific use cases.
      this.publicationsCategoryViewModelProvider = PublicationsCategoryViewModel_Factory.create(provideGetPublicationsCatalogUseCaseProvider, getPublicationCategoryUseCaseProvider, getCategoryFiltersUseCaseProvider, myLibraryHelperProvider, provideIssueAccessRepository$catalog_releaseProvider, catalogItemMapperProvider, PublicationTopLevelFilterMapper_Factory.create(), defaultCoBrandingConfigurationRepositoryProvider, getHotSpotStatusUseCaseProvider, provideServiceManagerProvider);
      // Issue data uses the cached IssueDao from the same database, the cached issues catalog
      // service, and mappers that read the shared resources binding.
      this.provideIssueDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideIssueDaoFactory.create(databaseModuleParam, provideDatabaseProvider));
      this.catalogIssuesLocalDataSourceImplProvider = CatalogIssuesLocalDataSourceImpl_Factory.create(provideIssueDaoProvider);
      this.provideIssuesCatalogServiceProvider = DoubleCheck.provider(CatalogApiModule_ProvideIssuesCatalogServiceFactory.create(catalogApiModuleParam, provideOnlineServicesRetrofitProvider));
      this.catalogIssuesRemoteDataSourceImplProvider = CatalogIssuesRemoteDataSourceImpl_Factory.create(provideIssuesCatalogServiceProvider, onlineServicesAccessTokenProvider);
      this.issueInfoEntityMapperProvider = IssueInfoEntityMapper_Factory.create(bindCatalogResourcesRemoteDataSource$catalog_releaseProvider);
      this.issueCalendarMapperProvider = IssueCalendarMapper_Factory.create(bindCatalogResourcesRemoteDataSource$catalog_releaseProvider);
      // The issue repository combines the local and remote issue sources with three mappers. The
      // cached interface binding on the next line is what the two issue use cases read.
      this.catalogIssuesDataRepositoryProvider = CatalogIssuesDataRepository_Factory.create((Provider) catalogIssuesLocalDataSourceImplProvider, (Provider) catalogIssuesRemoteDataSourceImplProvider, IssueInfoLocalDtoMapper_Factory.create(), issueInfoEntityMapperProvider, issueCalendarMapperProvider);
      this.provideCatalogIssuesRepository$catalog_releaseProvider = DoubleCheck.provider((Provider) catalogIssuesDataRepositoryProvider);
      this.getIssueUseCaseProvider = GetIssueUseCase_Factory.create(provideCatalogIssuesRepository$catalog_releaseProvider);
      this.getLatestIssuesUseCaseProvider = GetLatestIssuesUseCase_Factory.create(provideCatalogIssuesRepository$catalog_releaseProvider);
      // IssueRepository and TrialEligibilityService come from CoreDependencies. The subscriptions
      // data source, cache and mapper are cached, and so is SubscriptionsRepository.
      this.provideIssueRepositoryProvider = new ProvideIssueRepositoryProvider(coreDependenciesParam);
      this.subscriptionsDataSourceProvider = DoubleCheck.provider(SubscriptionsDataSource_Factory.create(provideDqRequestHelperProvider));
      this.subscriptionsCacheDataSourceProvider = DoubleCheck.provider(SubscriptionsCacheDataSource_Factory.create());
      this.provideTrialEligibilityServiceProvider = new ProvideTrialEligibilityServiceProvider(coreDependenciesParam);
      this.xmlNodeToSubscriptionListMapperProvider = DoubleCheck.provider(XmlNodeToSubscriptionListMapper_Factory.create());
      // The subscriptions repository also reads AppConfiguration, and there is one instance per
      // component.
      this.subscriptionsRepositoryProvider = DoubleCheck.provider(SubscriptionsRepository_Factory.create(subscriptionsDataSourceProvider, subscriptionsCacheDataSourceProvider, provideTrialEligibilityServiceProvider, xmlNodeToSubscriptionListMapperProvider, provideAppConfigurationProvider));
      // BillingServiceFacade is built from Context and left uncached, so PaymentFlowModule is
      // asked again on each request.
      this.provideBillingServiceFacadeProvider = PaymentFlowModule_ProvideBillingServiceFacadeFactory.create(paymentFlowModuleParam, provideContextProvider);
      // The subscription-status use case is built from IssueRepository, SubscriptionsRepository
      // and the billing facade. It is not cached, and only the details view model uses it.
      this.provideGetSubscriptionStatusUseCaseProvider = UseCaseModule_ProvideGetSubscriptionStatusUseCaseFactory.create(useCaseModuleParam, provideIssueRepositoryProvider, subscriptionsRepositoryProvider, provideBillingServiceFacadeProvider);
      // The follow and follow-state use cases both read the cached favorite repository, so they
      // work on the same repository object.
      this.followPublicationUseCaseProvider = FollowPublicationUseCase_Factory.create(provideFavoriteRepository$catalog_releaseProvider);
      this.getPublicationFollowUseCaseProvider = GetPublicationFollowUseCase_Factory.create(provideFavoriteRepository$catalog_releaseProvider);
      // The details view model takes eleven inputs, the widest here: the issue use cases,
      // subscription status, the follow use cases, the access repository, MyLibraryHelper and
      // AppConfiguration.
      this.publicationDetailsViewModelProvider = PublicationDetailsViewModel_Factory.create(getIssueUseCaseProvider, getLatestIssuesUseCaseProvider, IssueInfoItemMapper_Factory.create(), provideServiceManagerProvider, provideGetSubscriptionStatusUseCaseProvider, followPublicationUseCaseProvider, getPublicationFollowUseCaseProvider, ManageSubscriptionUseCase_Factory.create(), provideIssueAccessRepository$catalog_releaseProvider, myLibraryHelperProvider, provideAppConfigurationProvider);
      this.getBooksCatalogUseCaseProvider = GetBooksCatalogUseCase_Factory.create(provideCatalogBooksRepository$catalog_releaseProvider);
      // The books view model uses the books catalog use case over the cached books repository, the
      // item and filter mappers, the catalog settings use case and hot-spot status.
      this.booksViewModelProvider = BooksViewModel_Factory.create(getBooksCatalogUseCaseProvider, catalogItemMapperProvider, PublicationTopLevelFilterMapper_Factory.create(), GetCatalogSettingsUseCase_Factory.create(), getHotSpotStatusUseCaseProvider);
      // view model class -> provider map used by the view model factory
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(4).put(PublicationsCatalogViewModel.class, (Provider) publicationsCatalogViewModelProvider).put(PublicationsCategoryViewModel.class, (Provider) publicationsCategoryViewModelProvider).put(PublicationDetailsViewModel.class, (Provider) publicationDetailsViewModelProvider).put(BooksViewModel.class, (Provider) booksViewModelProvider).build();
      // ViewModelFactory receives the map of four class keys, each value an uncached provider, and
      // DoubleCheck keeps one factory per component. Example: injecting two fragments yields one
      // factory object, while each call to the map's BooksViewModel provider builds a new
      // BooksViewModel.
      this.viewModelFactoryProvider = DoubleCheck.provider((Provider) ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Each inject override hands off to a private helper that returns the instance; the return
     * value is not used here.
     */
    @Override
    public void inject(PublicationsCatalogFragment publicationsCatalogFragment) {
      injectPublicationsCatalogFragment(publicationsCatalogFragment);
    }

    /**
     * The details fragment receives the same cached factory as the other three fragments.
     */
    @Override
    public void inject(PublicationDetailsFragment publicationDetailsFragment) {
      injectPublicationDetailsFragment(publicationDetailsFragment);
    }

    @Override
    public void inject(PublicationsCategoryFragment publicationsCategoryFragment) {
      injectPublicationsCategoryFragment(publicationsCategoryFragment);
    }

    @Override
    public void inject(BooksFragment booksFragment) {
      injectBooksFragment(booksFragment);
    }

    /**
     * Sets the fragment's view model provider to the cached ViewModelFactory. The first inject
     * call in a component is what builds that factory.
     */
    private PublicationsCatalogFragment injectPublicationsCatalogFragment(
        PublicationsCatalogFragment instance) {
      PublicationsCatalogFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private PublicationDetailsFragment injectPublicationDetailsFragment(
        PublicationDetailsFragment instance) {
      PublicationDetailsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private PublicationsCategoryFragment injectPublicationsCategoryFragment(
        PublicationsCategoryFragment instance) {
      PublicationsCategoryFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private BooksFragment injectBooksFragment(BooksFragment instance) {
      BooksFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts CoreDependencies.provideContext to Provider. A null from CoreDependencies throws
     * NullPointerException with the given message when something requests it, not when the
     * component is built.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final CoreDependencies coreDependencies;

      ProvideContextProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNull(coreDependencies.provideContext(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * Same bridge pattern. GeneralInfo reaches the Retrofit provider and BooksModule's license
     * service.
     */
    private static final class ProvideGeneralInfoProvider implements Provider<GeneralInfo> {
      private final CoreDependencies coreDependencies;

      ProvideGeneralInfoProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public GeneralInfo get() {
        return Preconditions.checkNotNull(coreDependencies.provideGeneralInfo(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * ServiceManager is the most widely read bridge: reachability, token providers, the resources
     * source, the books sources and three of the view models.
     */
    private static final class ProvideServiceManagerProvider implements Provider<ServiceManager> {
      private final CoreDependencies coreDependencies;

      ProvideServiceManagerProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public ServiceManager get() {
        return Preconditions.checkNotNull(coreDependencies.provideServiceManager(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * AppConfiguration feeds ReachabilityService, the books local source, SubscriptionsRepository
     * and the details view model.
     */
    private static final class ProvideAppConfigurationProvider implements Provider<AppConfiguration> {
      private final CoreDependencies coreDependencies;

      ProvideAppConfigurationProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AppConfiguration get() {
        return Preconditions.checkNotNull(coreDependencies.provideAppConfiguration(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * ResourcesManager reaches most catalog repositories, the top-level filter mapper and the
     * catalog use case.
     */
    private static final class ProvideResourcesManagerProvider implements Provider<ResourcesManager> {
      private final CoreDependencies coreDependencies;

      ProvideResourcesManagerProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public ResourcesManager get() {
        return Preconditions.checkNotNull(coreDependencies.provideResourcesManager(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * Read only by the cached UserDataSource and SubscriptionsDataSource.
     */
    private static final class ProvideDqRequestHelperProvider implements Provider<DqRequestHelper> {
      private final CoreDependencies coreDependencies;

      ProvideDqRequestHelperProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public DqRequestHelper get() {
        return Preconditions.checkNotNull(coreDependencies.provideDqRequestHelper(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * Only UserDataSource takes GeneralAppInfo.
     */
    private static final class ProvideGeneralAppInfoProvider implements Provider<GeneralAppInfo> {
      private final CoreDependencies coreDependencies;

      ProvideGeneralAppInfoProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public GeneralAppInfo get() {
        return Preconditions.checkNotNull(coreDependencies.provideGeneralAppInfo(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * HotzoneController feeds the filter repository, the co-branding repository and the hot-spot
     * status use case.
     */
    private static final class ProvideHotzoneControllerProvider implements Provider<HotzoneController> {
      private final CoreDependencies coreDependencies;

      ProvideHotzoneControllerProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public HotzoneController get() {
        return Preconditions.checkNotNull(coreDependencies.provideHotzoneController(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * Only the books local data source takes UserSettings.
     */
    private static final class ProvideUserSettingsProvider implements Provider<UserSettings> {
      private final CoreDependencies coreDependencies;

      ProvideUserSettingsProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public UserSettings get() {
        return Preconditions.checkNotNull(coreDependencies.provideUserSettings(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * Only BooksModule's DB adapter factory takes DatabaseHelper.
     */
    private static final class ProvideDatabaseHelperProvider implements Provider<DatabaseHelper> {
      private final CoreDependencies coreDependencies;

      ProvideDatabaseHelperProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public DatabaseHelper get() {
        return Preconditions.checkNotNull(coreDependencies.provideDatabaseHelper(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * IssueRepository from CoreDependencies goes only into the subscription-status use case.
     */
    private static final class ProvideIssueRepositoryProvider implements Provider<IssueRepository> {
      private final CoreDependencies coreDependencies;

      ProvideIssueRepositoryProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public IssueRepository get() {
        return Preconditions.checkNotNull(coreDependencies.provideIssueRepository(), "Cannot return null from a non-@Nullable component method");
      }
    }

    /**
     * Only SubscriptionsRepository reads TrialEligibilityService.
     */
    private static final class ProvideTrialEligibilityServiceProvider implements Provider<TrialEligibilityService> {
      private final CoreDependencies coreDependencies;

      ProvideTrialEligibilityServiceProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public TrialEligibilityService get() {
        return Preconditions.checkNotNull(coreDependencies.provideTrialEligibilityService(), "Cannot return null from a non-@Nullable component method");
      }
    }
  }
}
