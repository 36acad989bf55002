/*
 * Assembles the object graph for the book reader screen and hands its parts to a
 * BookReaderFragment. The Builder gathers two optional modules and a required CoreDependencies,
 * and build() creates a BooksComponentImpl. That class's constructor runs initialize(), which
 * links the provider fields into a chain; those wrapped in DoubleCheck create their object once
 * and then reuse it for the life of the component. The small adapter classes at the bottom turn
 * each CoreDependencies method into a Provider. After construction, each call to inject(fragment)
 * builds a fresh view model, location calculator and open-book helper over those shared providers.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.ServiceReachability_Factory;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.catalog.books.data.api.BooksServices;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksLocalDataSource;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource;
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource_Factory;
import com.evsanor.pressreader.android.core.catalog.trx.BookDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.BooksCatalogDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.datasource.BooksUserLocalDataSource;
import com.evsanor.pressreader.android.core.datasource.BooksUserRemoteDataSource;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider;
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider_Factory;
import com.evsanor.pressreader.android.core.net.ReachabilityService;
import com.evsanor.pressreader.android.core.net.ReachabilityService_Factory;
import com.evsanor.pressreader.android.core.net.di.ApiModule;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideBooksServicesFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideGsonFactory;
import com.evsanor.pressreader.android.core.net.di.ApiModule_ProvideOnlineServicesRetrofitProviderFactory;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;
import com.evsanor.pressreader.android.core.repository.BookReaderRepository;
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.datasource.LicenseRemoteDataSource;
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSource;
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator;
import com.evsanor.pressreader.android.publications.books.drm.BookParsingHelper;
import com.evsanor.pressreader.android.publications.books.fragment.BookReaderFragment;
import com.evsanor.pressreader.android.publications.books.fragment.BookReaderFragment_MembersInjector;
import com.evsanor.pressreader.android.publications.books.vm.BookReaderViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerBooksComponent {
  /**
   * Private so the component is only reached through builder().
   */
  private DaggerBooksComponent() {
  }

  /**
   * Each call returns a new Builder, and each component it builds keeps its own DoubleCheck
   * caches, so two components never share repositories or data sources.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * The three fields stay null until their setter is called; build() treats null as "not
     * supplied".
     */
    private BooksModule booksModule;

    private ApiModule apiModule;

    private CoreDependencies coreDependencies;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException instead of letting build() supply the
     * default; a second call simply replaces the first module.
     */
    public Builder booksModule(BooksModule booksModule) {
      this.booksModule = Preconditions.checkNotNull(booksModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder coreDependencies(CoreDependencies coreDependencies) {
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }

    /**
     * Both modules are optional and fall back to a no-argument instance, which is stored back in
     * the field, so calling build() twice reuses the same module objects for two separate graphs.
     * CoreDependencies has no default: checkBuilderRequirement throws IllegalStateException if
     * coreDependencies(...) was never called.
     */
    public BooksComponent build() {
      if (booksModule == null) {
        this.booksModule = new BooksModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      return new BooksComponentImpl(booksModule, apiModule, coreDependencies);
    }
  }

  private static final class BooksComponentImpl implements BooksComponent {
    private final CoreDependencies coreDependencies;

    private final BooksModule booksModule;

    /**
     * Reference to the component itself, kept as a field.
     */
    private final BooksComponentImpl booksComponentImpl = this;

    /**
     * Each provider field below is assigned exactly once, in initialize(), before any inject call
     * can read it.
     */
    private Provider<Gson> provideGsonProvider;

    private Provider<BookDbAdapter> provideBookDbAdapterProvider;

    private Provider<DatabaseHelper> provideDatabaseHelperProvider;

    private Provider<BooksUserLocalDataSource> provideBooksUserLocalDataSourceProvider;

    private Provider<BooksUserRemoteDataSource> provideBooksUserRemoteDataSourceProvider;

    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<BooksMyLibraryRemoteDataSource> provideBooksMyLibraryRemoteDataSourceProvider;

    private Provider<BookReaderRepository> provideBookReaderRepositoryProvider;

    private Provider<Context> provideContextProvider;

    private Provider<GeneralInfo> provideGeneralInfoProvider;

    private Provider<OnlineServicesRetrofitProvider> provideOnlineServicesRetrofitProvider;

    private Provider<BooksServices> provideBooksServicesProvider;

    private Provider<ReachabilityService> reachabilityServiceProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    private Provider<ServiceReachability> serviceReachabilityProvider;

    private Provider<OnlineServicesAccessTokenProvider> onlineServicesAccessTokenProvider;

    private Provider<BooksRemoteDataSource> booksRemoteDataSourceProvider;

    private Provider<UserSettings> provideUserSettingsProvider;

    private Provider<BooksCatalogDbAdapter> provideBooksDbAdapterProvider;

    private Provider<BooksLocalDataSource> provideBooksLocalDataSourceProvider;

    private Provider<LicenseRemoteDataSource> provideLicenseServiceProvider;

    private Provider<PurchaseRemoteDataSource> providePurchaseRemoteDataSourceProvider;

    private Provider<BooksRepository> provideBooksRepositoryProvider;

    /**
     * coreDependencies and booksModule are also kept as fields because the helper-building methods
     * below call them directly on every injection, outside the provider chain.
     */
    private BooksComponentImpl(BooksModule booksModuleParam, ApiModule apiModuleParam,
        CoreDependencies coreDependenciesParam) {
      this.coreDependencies = coreDependenciesParam;
      this.booksModule = booksModuleParam;
      initialize(booksModuleParam, apiModuleParam, coreDependenciesParam);
    }

    /**
     * Builds a new OpenBookHelper per call, but with the cached BooksRepository, so every helper
     * shares one repository. The ServiceManager is fetched from CoreDependencies each time, and
     * checkNotNullFromComponent throws NullPointerException if that returns null.
     */
    private OpenBookHelper openBookHelper() {
      return new OpenBookHelper(provideBooksRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager()));
    }

    /**
     * A new parsing helper per call, made by the module from the current GeneralInfo.
     */
    private BookParsingHelper bookParsingHelper() {
      return BooksModule_ProvideBookParsingHelperFactory.provideBookParsingHelper(booksModule, Preconditions.checkNotNullFromComponent(coreDependencies.provideGeneralInfo()));
    }

    /**
     * Each call yields a new view model. The BookReaderRepository and Gson come from cached
     * providers and are shared. The open-book helper, parsing helper, reading-map helper and
     * search helper are all made anew for this one view model.
     */
    private BookReaderViewModel bookReaderViewModel() {
      return new BookReaderViewModel(provideBookReaderRepositoryProvider.get(), openBookHelper(), BooksModule_ProvideReadingMapHelperFactory.provideReadingMapHelper(booksModule), bookParsingHelper(), BooksModule_ProvideBookSearchHelperFactory.provideBookSearchHelper(booksModule), Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()), provideGsonProvider.get());
    }

    /**
     * Made per call from the current AppConfiguration, which is checked for null.
     */
    private BookReaderLocationCalculator bookReaderLocationCalculator() {
      return BooksModule_ProvideBookReaderLocationCalculatorFactory.provideBookReaderLocationCalculator(booksModule, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
    }

    /**
     * Order matters here: each factory captures the provider objects passed to it, so a field must
     * be assigned before it is passed on. For example, provideBooksRepositoryProvider takes
     * booksRemoteDataSourceProvider and provideBooksMyLibraryRemoteDataSourceProvider. Both must
     * already be set, or the repository factory would hold null and fail on its first get().
     */
    private void initialize(final BooksModule booksModuleParam, final ApiModule apiModuleParam,
        final CoreDependencies coreDependenciesParam) {
      // One Gson per component, shared by both user data sources, the my-library source, the
      // Retrofit provider and each view model.
      this.provideGsonProvider = DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(apiModuleParam));
      // The adapters over CoreDependencies cache nothing; every get() asks CoreDependencies again.
      this.provideDatabaseHelperProvider = new ProvideDatabaseHelperProvider(coreDependenciesParam);
      // Not wrapped in DoubleCheck, so each get() asks the module for an adapter; its consumer,
      // the user local data source, is itself cached.
      this.provideBookDbAdapterProvider = BooksModule_ProvideBookDbAdapterFactory.create(booksModuleParam, provideDatabaseHelperProvider);
      this.provideBooksUserLocalDataSourceProvider = DoubleCheck.provider(BooksModule_ProvideBooksUserLocalDataSourceFactory.create(booksModuleParam, provideGsonProvider, provideBookDbAdapterProvider));
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
      this.provideBooksUserRemoteDataSourceProvider = DoubleCheck.provider(BooksModule_ProvideBooksUserRemoteDataSourceFactory.create(booksModuleParam, provideServiceManagerProvider, provideGsonProvider));
      // This cached instance is passed to both BookReaderRepository and BooksRepository, so the
      // two repositories share one my-library remote source.
      this.provideBooksMyLibraryRemoteDataSourceProvider = DoubleCheck.provider(BooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory.create(booksModuleParam, provideServiceManagerProvider, provideGsonProvider));
      this.provideBookReaderRepositoryProvider = DoubleCheck.provider(BooksModule_ProvideBookReaderRepositoryFactory.create(booksModuleParam, provideBooksUserLocalDataSourceProvider, provideBooksUserRemoteDataSourceProvider, provideBooksMyLibraryRemoteDataSourceProvider));
      this.provideContextProvider = new ProvideContextProvider(coreDependenciesParam);
      this.provideGeneralInfoProvider = new ProvideGeneralInfoProvider(coreDependenciesParam);
      // The Retrofit provider needs Context, GeneralInfo and Gson; BooksServices is then built
      // from it once and cached.
      this.provideOnlineServicesRetrofitProvider = DoubleCheck.provider(ApiModule_ProvideOnlineServicesRetrofitProviderFactory.create(apiModuleParam, provideContextProvider, provideGeneralInfoProvider, provideGsonProvider));
      this.provideBooksServicesProvider = DoubleCheck.provider(ApiModule_ProvideBooksServicesFactory.create(apiModuleParam, provideOnlineServicesRetrofitProvider));
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
      // Reachability chain: AppConfiguration feeds ReachabilityService, which together with
      // ServiceManager feeds ServiceReachability; the access token provider below depends on that.
      this.reachabilityServiceProvider = DoubleCheck.provider(ReachabilityService_Factory.create(provideAppConfigurationProvider));
      this.serviceReachabilityProvider = DoubleCheck.provider(ServiceReachability_Factory.create(reachabilityServiceProvider, provideServiceManagerProvider));
      // The token provider and BooksRemoteDataSource are unscoped and built on each get(), but
      // their only consumer here is the cached BooksRepository factory.
      this.onlineServicesAccessTokenProvider = OnlineServicesAccessTokenProvider_Factory.create(provideServiceManagerProvider, serviceReachabilityProvider);
      this.booksRemoteDataSourceProvider = BooksRemoteDataSource_Factory.create(provideServiceManagerProvider, provideBooksServicesProvider, onlineServicesAccessTokenProvider);
      this.provideUserSettingsProvider = new ProvideUserSettingsProvider(coreDependenciesParam);
      // A second adapter type over the same DatabaseHelper, separate from BookDbAdapter, used for
      // the catalog local source.
      this.provideBooksDbAdapterProvider = BooksModule_ProvideBooksDbAdapterFactory.create(booksModuleParam, provideDatabaseHelperProvider);
      this.provideBooksLocalDataSourceProvider = DoubleCheck.provider(BooksModule_ProvideBooksLocalDataSourceFactory.create(booksModuleParam, provideAppConfigurationProvider, provideUserSettingsProvider, provideBooksDbAdapterProvider));
      this.provideLicenseServiceProvider = DoubleCheck.provider(BooksModule_ProvideLicenseServiceFactory.create(booksModuleParam, provideServiceManagerProvider, provideGeneralInfoProvider));
      this.providePurchaseRemoteDataSourceProvider = DoubleCheck.provider(BooksModule_ProvidePurchaseRemoteDataSourceFactory.create(booksModuleParam, provideServiceManagerProvider));
      // The repository combines five data sources and is the object OpenBookHelper receives on
      // every injection.
      this.provideBooksRepositoryProvider = DoubleCheck.provider(BooksModule_ProvideBooksRepositoryFactory.create(booksModuleParam, booksRemoteDataSourceProvider, provideBooksLocalDataSourceProvider, provideLicenseServiceProvider, providePurchaseRemoteDataSourceProvider, provideBooksMyLibraryRemoteDataSourceProvider));
    }

    /**
     * Calling inject again on the same fragment overwrites its fields with new view model and
     * helper objects; the cached repositories behind them stay the same.
     */
    @Override
    public void inject(BookReaderFragment fragment) {
      injectBookReaderFragment(fragment);
    }

    /**
     * Fields are set in this order: view model, then location calculator, then open-book helper.
     * If a CoreDependencies call returns null partway through, the NullPointerException leaves the
     * earlier fields already set.
     */
    private BookReaderFragment injectBookReaderFragment(BookReaderFragment instance) {
      BookReaderFragment_MembersInjector.injectViewModel(instance, bookReaderViewModel());
      BookReaderFragment_MembersInjector.injectBookReaderLocationCalculator(instance, bookReaderLocationCalculator());
      BookReaderFragment_MembersInjector.injectOpenBookHelper(instance, openBookHelper());
      return instance;
    }

    /**
     * Exposes CoreDependencies.provideDatabaseHelper() as a Provider; both database adapter
     * factories draw from it.
     */
    private static final class ProvideDatabaseHelperProvider implements Provider<DatabaseHelper> {
      private final CoreDependencies coreDependencies;

      ProvideDatabaseHelperProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public DatabaseHelper get() {
        // Called on each get(), so a null at any time raises NullPointerException rather than
        // being cached.
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideDatabaseHelper());
      }
    }

    /**
     * Exposes ServiceManager. The user, my-library, license and purchase remote sources,
     * reachability and the books remote source all depend on it.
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
     * Exposes the Android Context; only the Retrofit provider factory receives it here.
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
     * Exposes GeneralInfo to the Retrofit provider and the license source; bookParsingHelper()
     * reads GeneralInfo directly instead.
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
     * Exposes AppConfiguration to ReachabilityService and the books local source.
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
     * Exposes UserSettings to the books local source; the view model reads UserSettings directly
     * from CoreDependencies.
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
  }
}
