/*
 * Builds the object graph for the payment screens and fills the fields of two fragments from it.
 * Builder collects a required CoreDependencies and an optional PaymentFlowModule, then build
 * creates PaymentFlowComponentImpl, whose constructor wires every provider in initialize before
 * any inject call can run. Values owned by CoreDependencies are fetched through small adapter
 * providers that call it again and null-check the result on every get. Data sources, mappers,
 * repositories and the ViewModelFactory are cached once per component with DoubleCheck, while
 * PaymentDataDelegate and the two view models are created anew on each request. Each inject call
 * gives its fragment the shared ViewModelFactory and a newly built IapProductVmMapper.
 */
package com.evsanor.pressreader.android.paymentflow.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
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
import com.evsanor.pressreader.android.core.net.repository.IssueRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository;
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository_Factory;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository_Factory;
import com.evsanor.pressreader.android.di.CoreDependencies;
import com.evsanor.pressreader.android.di.PaymentFlowModule;
import com.evsanor.pressreader.android.di.PaymentFlowModule_ProvideBillingServiceFacadeFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory_Factory;
import com.evsanor.pressreader.android.iap.BillingServiceFacade;
import com.evsanor.pressreader.android.network.config.GeneralAppInfo;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;
import com.evsanor.pressreader.android.paymentflow.PaymentDataDelegate;
import com.evsanor.pressreader.android.paymentflow.PaymentDataDelegate_Factory;
import com.evsanor.pressreader.android.paymentflow.PaymentViewModel;
import com.evsanor.pressreader.android.paymentflow.PaymentViewModel_Factory;
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment;
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment_MembersInjector;
import com.evsanor.pressreader.android.paymentflow.mapper.IapProductVmMapper;
import com.evsanor.pressreader.android.paymentflow.ui.PremiumLandingFragment;
import com.evsanor.pressreader.android.paymentflow.ui.PremiumLandingFragment_MembersInjector;
import com.evsanor.pressreader.android.paymentflow.ui.PremiumLandingViewModel;
import com.evsanor.pressreader.android.paymentflow.ui.PremiumLandingViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds only the static builder entry point; the private constructor keeps the class itself from
 * being instantiated.
 */
public final class DaggerPaymentFlowComponent {
  private DaggerPaymentFlowComponent() {}

  /**
   * Each call returns a new Builder, so every built component has its own set of cached singletons
   * and shares none with other components.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the component inputs; coreDependencies must be set before build, paymentFlowModule
   * may be left unset.
   */
  public static final class Builder {
    private PaymentFlowModule paymentFlowModule;

    private CoreDependencies coreDependencies;

    private Builder() {
    }

    /**
     * A null argument throws NullPointerException here at once instead of falling back to the
     * default module; to get the default, skip this call.
     */
    public Builder paymentFlowModule(PaymentFlowModule paymentFlowModule) {
      this.paymentFlowModule = Preconditions.checkNotNull(paymentFlowModule);
      return this;
    }

    /**
     * Also rejects null immediately, so a missing dependency shows up at the call site rather than
     * later in build.
     */
    public Builder coreDependencies(CoreDependencies coreDependencies) {
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }

    /**
     * Creates a default PaymentFlowModule when none was supplied, then throws
     * IllegalStateException if coreDependencies was never set. Calling build twice yields two
     * independent components that share the same module and CoreDependencies objects.
     */
    public PaymentFlowComponent build() {
      if (paymentFlowModule == null) {
        this.paymentFlowModule = new PaymentFlowModule();
      }
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      return new PaymentFlowComponentImpl(paymentFlowModule, coreDependencies);
    }
  }

  /**
   * Owns the provider graph for one component; its DoubleCheck providers make each cached
   * dependency a singleton within this instance only.
   */
  private static final class PaymentFlowComponentImpl implements PaymentFlowComponent {
    /**
     * Kept so iapProductVmMapper can read the context directly instead of going through
     * provideContextProvider.
     */
    private final CoreDependencies coreDependencies;

    private final PaymentFlowComponentImpl paymentFlowComponentImpl = this;

    private Provider<IssueRepository> provideIssueRepositoryProvider;

    private Provider<Context> provideContextProvider;

    private Provider<BillingServiceFacade> provideBillingServiceFacadeProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    private Provider<DqRequestHelper> provideDqRequestHelperProvider;

    private Provider<InAppDataSource> inAppDataSourceProvider;

    private Provider<ResourcesManager> provideResourcesManagerProvider;

    private Provider<UserSettings> provideUserSettingsProvider;

    private Provider<BundleRepository> provideBundleRepositoryProvider;

    private Provider<SubscriptionsDataSource> subscriptionsDataSourceProvider;

    private Provider<SubscriptionsCacheDataSource> subscriptionsCacheDataSourceProvider;

    private Provider<TrialEligibilityService> provideTrialEligibilityServiceProvider;

    private Provider<XmlNodeToSubscriptionListMapper> xmlNodeToSubscriptionListMapperProvider;

    private Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

    private Provider<GeneralAppInfo> provideGeneralAppInfoProvider;

    private Provider<UserDataSource> userDataSourceProvider;

    private Provider<DqResponseCache> dqResponseCacheProvider;

    private Provider<XmlNodeToUserSocialProfileMapper> xmlNodeToUserSocialProfileMapperProvider;

    private Provider<XmlNodeToUserProfileSparseArray> xmlNodeToUserProfileSparseArrayProvider;

    private Provider<XmlNodeToUpdateAccountStatusCCMapper> xmlNodeToUpdateAccountStatusCCMapperProvider;

    private Provider<UserProfileRepository> userProfileRepositoryProvider;

    private Provider<PaymentDataDelegate> paymentDataDelegateProvider;

    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<PaymentViewModel> paymentViewModelProvider;

    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<NewspaperDbAdapter> provideNewspaperDbAdapterProvider;

    private Provider<PremiumLandingViewModel> premiumLandingViewModelProvider;

    /**
     * Raw type because the map holds providers of two different view model types keyed by their
     * Class; the casts that fill it are in initialize.
     */
    private Provider paymentViewModelAndPremiumLandingViewModelProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Stores coreDependencies before initialize runs, so iapProductVmMapper can use the field once
     * construction returns.
     */
    private PaymentFlowComponentImpl(PaymentFlowModule paymentFlowModuleParam,
        CoreDependencies coreDependenciesParam) {
      this.coreDependencies = coreDependenciesParam;
      initialize(paymentFlowModuleParam, coreDependenciesParam);

    }

    /**
     * Builds a new mapper on every call using the context from CoreDependencies; if provideContext
     * returns null, checkNotNullFromComponent throws NullPointerException.
     */
    private IapProductVmMapper iapProductVmMapper() {
      return new IapProductVmMapper(Preconditions.checkNotNullFromComponent(coreDependencies.provideContext()));
    }

    /**
     * Order of assignment matters: each create call captures the provider fields already set, so
     * moving a line above the providers it reads would pass null into a factory. For example,
     * inAppDataSourceProvider needs provideDqRequestHelperProvider, which is assigned one line
     * earlier.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final PaymentFlowModule paymentFlowModuleParam,
        final CoreDependencies coreDependenciesParam) {
      this.provideIssueRepositoryProvider = new ProvideIssueRepositoryProvider(coreDependenciesParam);
      this.provideContextProvider = new ProvideContextProvider(coreDependenciesParam);
      // Not wrapped in DoubleCheck, so this component does not cache the billing facade; whether
      // consumers share one instance depends on how PaymentFlowModule provides it.
      this.provideBillingServiceFacadeProvider = PaymentFlowModule_ProvideBillingServiceFacadeFactory.create(paymentFlowModuleParam, this.provideContextProvider);
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
      this.provideDqRequestHelperProvider = new ProvideDqRequestHelperProvider(coreDependenciesParam);
      // DoubleCheck creates the data source on the first get and returns that same object on every
      // later get, guarding creation with a lock so concurrent first calls still build only one.
      this.inAppDataSourceProvider = DoubleCheck.provider(InAppDataSource_Factory.create(provideDqRequestHelperProvider));
      this.provideResourcesManagerProvider = new ProvideResourcesManagerProvider(coreDependenciesParam);
      this.provideUserSettingsProvider = new ProvideUserSettingsProvider(coreDependenciesParam);
      this.provideBundleRepositoryProvider = new ProvideBundleRepositoryProvider(coreDependenciesParam);
      // Shares the same request helper provider as the in-app and user data sources, so all three
      // see whatever CoreDependencies returns for it.
      this.subscriptionsDataSourceProvider = DoubleCheck.provider(SubscriptionsDataSource_Factory.create(provideDqRequestHelperProvider));
      this.subscriptionsCacheDataSourceProvider = DoubleCheck.provider(SubscriptionsCacheDataSource_Factory.create());
      this.provideTrialEligibilityServiceProvider = new ProvideTrialEligibilityServiceProvider(coreDependenciesParam);
      this.xmlNodeToSubscriptionListMapperProvider = DoubleCheck.provider(XmlNodeToSubscriptionListMapper_Factory.create());
      // Cached, so every PaymentDataDelegate built by this component works against one repository
      // and one subscriptions cache. Its trial eligibility and app configuration inputs come
      // uncached from CoreDependencies.
      this.subscriptionsRepositoryProvider = DoubleCheck.provider(SubscriptionsRepository_Factory.create(subscriptionsDataSourceProvider, subscriptionsCacheDataSourceProvider, provideTrialEligibilityServiceProvider, xmlNodeToSubscriptionListMapperProvider, provideAppConfigurationProvider));
      this.provideGeneralAppInfoProvider = new ProvideGeneralAppInfoProvider(coreDependenciesParam);
      // GeneralAppInfo is needed only here, so provideGeneralAppInfoProvider is assigned just
      // before this line.
      this.userDataSourceProvider = DoubleCheck.provider(UserDataSource_Factory.create(provideDqRequestHelperProvider, provideGeneralAppInfoProvider));
      this.dqResponseCacheProvider = DoubleCheck.provider(DqResponseCache_Factory.create());
      this.xmlNodeToUserSocialProfileMapperProvider = DoubleCheck.provider(XmlNodeToUserSocialProfileMapper_Factory.create());
      this.xmlNodeToUserProfileSparseArrayProvider = DoubleCheck.provider(XmlNodeToUserProfileSparseArray_Factory.create());
      this.xmlNodeToUpdateAccountStatusCCMapperProvider = DoubleCheck.provider(XmlNodeToUpdateAccountStatusCCMapper_Factory.create());
      // Cached like the subscriptions repository; its response cache and three XML mappers are
      // themselves cached, so they are created at most once per component.
      this.userProfileRepositoryProvider = DoubleCheck.provider(UserProfileRepository_Factory.create(userDataSourceProvider, dqResponseCacheProvider, xmlNodeToUserSocialProfileMapperProvider, xmlNodeToUserProfileSparseArrayProvider, xmlNodeToUpdateAccountStatusCCMapperProvider));
      // Not cached: each view model get creates its own delegate, though the repositories passed
      // into it are the shared cached ones.
      this.paymentDataDelegateProvider = PaymentDataDelegate_Factory.create(provideBundleRepositoryProvider, subscriptionsRepositoryProvider, provideTrialEligibilityServiceProvider, provideBillingServiceFacadeProvider, provideAppConfigurationProvider, userProfileRepositoryProvider, provideUserSettingsProvider);
      this.provideAnalyticsServiceProvider = new ProvideAnalyticsServiceProvider(coreDependenciesParam);
      // Not cached, so each request for PaymentViewModel builds a new view model and a new
      // PaymentDataDelegate for it.
      this.paymentViewModelProvider = PaymentViewModel_Factory.create(provideIssueRepositoryProvider, provideBillingServiceFacadeProvider, provideAppConfigurationProvider, inAppDataSourceProvider, provideResourcesManagerProvider, provideUserSettingsProvider, paymentDataDelegateProvider, provideAnalyticsServiceProvider);
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
      this.provideNewspaperDbAdapterProvider = new ProvideNewspaperDbAdapterProvider(coreDependenciesParam);
      // Same shape as the payment view model factory plus ServiceManager and NewspaperDbAdapter,
      // which only this view model uses; also created anew on every get.
      this.premiumLandingViewModelProvider = PremiumLandingViewModel_Factory.create(provideIssueRepositoryProvider, provideBillingServiceFacadeProvider, provideAppConfigurationProvider, inAppDataSourceProvider, provideResourcesManagerProvider, provideAnalyticsServiceProvider, provideServiceManagerProvider, provideNewspaperDbAdapterProvider, paymentDataDelegateProvider);
      // Builds a two-entry map from view model class to its provider; builder(2) sizes it for
      // exactly these entries, so adding a view model means raising the count and adding a put.
      // The raw casts let providers of different types share one map value type.
      this.paymentViewModelAndPremiumLandingViewModelProvider = MapProviderFactory.builder(2).put(PaymentViewModel.class, (Provider) paymentViewModelProvider).put(PremiumLandingViewModel.class, (Provider) premiumLandingViewModelProvider).build();
      // Cached, so every fragment injected by this component receives the same factory object;
      // because it holds providers rather than instances, view models are still created on
      // request.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(paymentViewModelAndPremiumLandingViewModelProvider));
    }

    /**
     * Delegates to the private injector; the returned fragment is discarded because the fields are
     * set on the passed instance.
     */
    @Override
    public void inject(PremiumLandingFragment fragment) {
      injectPremiumLandingFragment(fragment);
    }

    /**
     * Same injection path as the premium landing fragment, giving both fragments the same factory
     * but separate mappers.
     */
    @Override
    public void inject(PaymentOptionsFragment fragment) {
      injectPaymentOptionsFragment(fragment);
    }

    /**
     * Sets the two fields independently, so their order does not matter; calling inject again
     * replaces the mapper with a fresh one but keeps the same cached factory.
     */
    private PremiumLandingFragment injectPremiumLandingFragment(PremiumLandingFragment instance) {
      PremiumLandingFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      PremiumLandingFragment_MembersInjector.injectIapMapper(instance, iapProductVmMapper());
      return instance;
    }

    /**
     * Mirrors injectPremiumLandingFragment, using the options fragment's own members injector.
     */
    private PaymentOptionsFragment injectPaymentOptionsFragment(PaymentOptionsFragment instance) {
      PaymentOptionsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      PaymentOptionsFragment_MembersInjector.injectIapMapper(instance, iapProductVmMapper());
      return instance;
    }

    /**
     * Adapter that calls CoreDependencies on every get with no caching and throws
     * NullPointerException if the issue repository it returns is null; both view model factories
     * read it.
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
     * Besides this provider, the context also feeds the billing facade factory, so a null context
     * fails whenever either path asks for it.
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
     * Read by the subscriptions repository, the delegate and both view models; each get goes back
     * to CoreDependencies.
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
     * Supplies the request helper to the three cached data sources; since those are cached, this
     * get runs at most once per data source per component.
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
     * Used only by the two view model factories, so it is called again for each new view model.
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
     * Feeds both PaymentDataDelegate and PaymentViewModel, so each new payment view model triggers
     * two calls here.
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
     * Read only by PaymentDataDelegate, hence once per delegate created.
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
     * Shared by the cached subscriptions repository, where it is read once, and the uncached
     * delegate, where it is read on every creation.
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
     * Only UserDataSource reads this, and that source is cached, so it is fetched at most once per
     * component.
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
     * Consumed by both view models; a null from CoreDependencies fails view model creation rather
     * than component construction.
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
     * Needed only by PremiumLandingViewModel, so payment view model creation never calls it.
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
     * Like the service manager provider, read solely when a PremiumLandingViewModel is built, once
     * per new instance.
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
  }
}
