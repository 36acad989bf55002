/*
 * Wires the accounts screens' fragments and view models to the services that a CoreDependencies
 * object supplies, using Dagger's runtime helpers. The Builder takes the required CoreDependencies
 * and creates AccountsComponentImpl, whose constructor runs initialize() once to build a graph of
 * providers. Providers that read straight from CoreDependencies feed view model factories, and
 * some providers are cached. The six view model providers are gathered into a class-keyed map
 * behind one shared ViewModelFactory. Each inject method then sets a fragment's fields from those
 * providers, from CoreDependencies, or from objects built anew for that call.
 */
package com.evsanor.pressreader.android.accounts.di;

import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment;
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel;
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel_Factory;
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentFragment;
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentViewModel;
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentViewModel_Factory;
import com.evsanor.pressreader.android.accounts.authorization.fragments.GeofencingPermissionFragment;
import com.evsanor.pressreader.android.accounts.authorization.fragments.GeofencingPermissionFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment;
import com.evsanor.pressreader.android.accounts.authorization.fragments.PushNotificationsFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.interaction.GetAuthUrlUseCase_Factory;
import com.evsanor.pressreader.android.accounts.mapper.account.AccountItemPmMapper;
import com.evsanor.pressreader.android.accounts.mapper.account.AccountItemPmMapper_Factory;
import com.evsanor.pressreader.android.accounts.mapper.account.AccountPmMapper;
import com.evsanor.pressreader.android.accounts.mapper.account.AccountPmMapper_Factory;
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment;
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationViewModel;
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationViewModel_Factory;
import com.evsanor.pressreader.android.accounts.registration.fragment.RequestAccountInfoFragment;
import com.evsanor.pressreader.android.accounts.registration.fragment.RequestAccountInfoFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.settings.fragment.ChangePasswordFragment;
import com.evsanor.pressreader.android.accounts.settings.fragment.EditPersonalInfoFragment;
import com.evsanor.pressreader.android.accounts.settings.fragment.EditPersonalInfoFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment;
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsViewModel;
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsViewModel_Factory;
import com.evsanor.pressreader.android.accounts.settings.fragment.details.mapper.PurchaseProductsVmMapper;
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment;
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsViewModel;
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsViewModel_Factory;
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.AccountsMenuFragment;
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.AccountsMenuFragment_MembersInjector;
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.AccountsMenuViewModel;
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.AccountsMenuViewModel_Factory;
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter.AccountActionDelegate;
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter.AccountServiceDelegate;
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter.AccountsMenuAdapter;
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter.PremiumBannerDelegate;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.ServiceReachability_Factory;
import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.UserNotification_Factory;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.net.ReachabilityService;
import com.evsanor.pressreader.android.core.net.ReachabilityService_Factory;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.net.datasource.UserDataSource;
import com.evsanor.pressreader.android.core.net.datasource.UserDataSource_Factory;
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache;
import com.evsanor.pressreader.android.core.net.datasource.cache.DqResponseCache_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUpdateAccountStatusCCMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUpdateAccountStatusCCMapper_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserProfileSparseArray;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserProfileSparseArray_Factory;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserSocialProfileMapper;
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToUserSocialProfileMapper_Factory;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository_Factory;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;
import com.evsanor.pressreader.android.di.CoreDependencies;
import com.evsanor.pressreader.android.di.ViewModelFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory_Factory;
import com.evsanor.pressreader.android.network.config.GeneralAppInfo;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds no state of its own: the only way in is builder(), and the whole graph lives in the
 * AccountsComponentImpl instance that build() returns.
 */
@SuppressWarnings("ALL")
public final class DaggerAccountsComponent {
  /**
   * Private so that no instance of the outer class can be made; it only groups the builder and the
   * implementation.
   */
  private DaggerAccountsComponent() {
  }

  /**
   * Each call returns an independent Builder, so separate builds never share a field.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required dependency before a component can exist; setters return this so
   * calls can be chained.
   */
  public static final class Builder {
    /**
     * Stays null until coreDependencies() is called, and build() refuses to run while it is still
     * null.
     */
    private CoreDependencies coreDependencies;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException from Preconditions.checkNotNull. A second
     * call replaces the earlier value, and only the last one is used by build().
     */
    public Builder coreDependencies(CoreDependencies coreDependencies) {
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }

    /**
     * Every call makes a fresh AccountsComponentImpl, so two components built from the same
     * builder each own their own cached singletons, such as UserProfileRepository and
     * ViewModelFactory.
     */
    public AccountsComponent build() {
      // Throws IllegalStateException naming CoreDependencies if the setter was never called, so a
      // missing dependency fails here instead of at the first injection.
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      return new AccountsComponentImpl(coreDependencies);
    }
  }

  /**
   * Implements every injection entry point of AccountsComponent. The provider fields are all
   * assigned in initialize() during construction and are not reassigned afterwards.
   */
  private static final class AccountsComponentImpl implements AccountsComponent {
    /**
     * Read by the inject helpers, which ask it directly for objects that no provider field covers,
     * such as the permission helper and the hotzone controller.
     */
    private final CoreDependencies coreDependencies;

    private final AccountsComponentImpl accountsComponentImpl = this;

    /**
     * These provider fields fall into three kinds: thin adapters that ask CoreDependencies again
     * on every get(), unscoped factories that build a new object per get(), and
     * DoubleCheck-wrapped providers that keep their first result for the life of this component.
     */
    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    private Provider<GeneralInfo> provideGeneralInfoProvider;

    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<DeviceAuthorizationManager> provideDeviceAuthorizationManagerProvider;

    private Provider<ClientConfigRepository> provideClientConfigRepositoryProvider;

    /**
     * Unscoped, so every get() builds a new AuthorizationViewModel; the same applies to the other
     * five view model providers declared among these fields.
     */
    private Provider<AuthorizationViewModel> authorizationViewModelProvider;

    private Provider<EmailConsentViewModel> emailConsentViewModelProvider;

    private Provider<UserSettings> provideUserSettingsProvider;

    private Provider<RegistrationViewModel> registrationViewModelProvider;

    private Provider<AccountDetailsViewModel> accountDetailsViewModelProvider;

    /**
     * Cached through DoubleCheck, so ServiceReachability and everything built on it see one
     * ReachabilityService per component.
     */
    private Provider<ReachabilityService> reachabilityServiceProvider;

    private Provider<ServiceReachability> serviceReachabilityProvider;

    private Provider<TrialEligibilityService> provideTrialEligibilityServiceProvider;

    private Provider<AccountsViewModel> accountsViewModelProvider;

    private Provider<AccountItemPmMapper> accountItemPmMapperProvider;

    private Provider<AccountPmMapper> accountPmMapperProvider;

    private Provider<SubscriptionRepository> provideSubscriptionRepositoryProvider;

    private Provider<AccountsMenuViewModel> accountsMenuViewModelProvider;

    /**
     * Raw Provider type because it holds a map whose values are providers of six different view
     * model classes; its get() yields that map.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Cached, so every fragment injected by this component receives the same ViewModelFactory and,
     * through it, the same map of view model providers.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private Provider<UserNotification> userNotificationProvider;

    private Provider<DqRequestHelper> provideDqRequestHelperProvider;

    private Provider<GeneralAppInfo> provideGeneralAppInfoProvider;

    private Provider<UserDataSource> userDataSourceProvider;

    private Provider<DqResponseCache> dqResponseCacheProvider;

    private Provider<XmlNodeToUserSocialProfileMapper> xmlNodeToUserSocialProfileMapperProvider;

    private Provider<XmlNodeToUserProfileSparseArray> xmlNodeToUserProfileSparseArrayProvider;

    private Provider<XmlNodeToUpdateAccountStatusCCMapper> xmlNodeToUpdateAccountStatusCCMapperProvider;

    /**
     * Cached. AccountDetailsFragment, RequestAccountInfoFragment and EditPersonalInfoFragment all
     * read it, so within one component they share a single UserProfileRepository.
     */
    private Provider<UserProfileRepository> userProfileRepositoryProvider;

    /**
     * The field must be set before any inject helper runs, because those helpers read the field
     * and not the parameter.
     */
    private AccountsComponentImpl(CoreDependencies coreDependenciesParam) {
      this.coreDependencies = coreDependenciesParam;
      // Must finish inside the constructor, because every inject method dereferences provider
      // fields that initialize() assigns.
      initialize(coreDependenciesParam);

    }

    /**
     * Builds a new mapper on every call from the Android context in CoreDependencies, so each
     * injected AccountDetailsFragment gets its own mapper. A null context fails with a
     * NullPointerException from checkNotNullFromComponent.
     */
    private PurchaseProductsVmMapper purchaseProductsVmMapper() {
      return new PurchaseProductsVmMapper(Preconditions.checkNotNullFromComponent(coreDependencies.provideContext()));
    }

    /**
     * Creates a new adapter with three new delegates per call, so an adapter is never shared
     * between two AccountsMenuFragment instances.
     */
    private AccountsMenuAdapter accountsMenuAdapter() {
      return new AccountsMenuAdapter(new PremiumBannerDelegate(), new AccountActionDelegate(), new AccountServiceDelegate());
    }

    /**
     * Order matters here: each create() call stores the provider references it is handed at that
     * moment, so every provider field must be assigned before any factory that takes it. For
     * example, serviceReachabilityProvider must exist before accountsViewModelProvider,
     * accountItemPmMapperProvider and accountsMenuViewModelProvider are created. Otherwise they
     * would capture null and fail on their first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CoreDependencies coreDependenciesParam) {
      // These adapters do no caching: each get() calls the matching CoreDependencies method again
      // and null-checks the result.
      this.provideAnalyticsServiceProvider = new ProvideAnalyticsServiceProvider(coreDependenciesParam);
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
      this.provideGeneralInfoProvider = new ProvideGeneralInfoProvider(coreDependenciesParam);
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
      this.provideDeviceAuthorizationManagerProvider = new ProvideDeviceAuthorizationManagerProvider(coreDependenciesParam);
      this.provideClientConfigRepositoryProvider = new ProvideClientConfigRepositoryProvider(coreDependenciesParam);
      // The six providers passed in are asked for their values only when a view model is actually
      // requested, not during initialize().
      this.authorizationViewModelProvider = AuthorizationViewModel_Factory.create(provideAnalyticsServiceProvider, provideAppConfigurationProvider, provideGeneralInfoProvider, provideServiceManagerProvider, provideDeviceAuthorizationManagerProvider, provideClientConfigRepositoryProvider);
      this.emailConsentViewModelProvider = EmailConsentViewModel_Factory.create(provideServiceManagerProvider, provideAnalyticsServiceProvider);
      this.provideUserSettingsProvider = new ProvideUserSettingsProvider(coreDependenciesParam);
      this.registrationViewModelProvider = RegistrationViewModel_Factory.create(provideAnalyticsServiceProvider, provideAppConfigurationProvider, provideGeneralInfoProvider, provideUserSettingsProvider, provideServiceManagerProvider);
      // GetAuthUrlUseCase_Factory.create() takes no inputs, so each AccountDetailsViewModel is
      // built with a use case from that factory.
      this.accountDetailsViewModelProvider = AccountDetailsViewModel_Factory.create(provideDeviceAuthorizationManagerProvider, provideAppConfigurationProvider, provideAnalyticsServiceProvider, GetAuthUrlUseCase_Factory.create(), provideClientConfigRepositoryProvider);
      // ReachabilityService is built on the first get() under a lock. Later calls return that
      // instance, so AppConfiguration is read for it only once.
      this.reachabilityServiceProvider = DoubleCheck.provider(ReachabilityService_Factory.create(provideAppConfigurationProvider));
      // Depends on the cached reachability provider above, so the single ServiceReachability is
      // paired with the single ReachabilityService of this component.
      this.serviceReachabilityProvider = DoubleCheck.provider(ServiceReachability_Factory.create(reachabilityServiceProvider, provideServiceManagerProvider));
      this.provideTrialEligibilityServiceProvider = new ProvideTrialEligibilityServiceProvider(coreDependenciesParam);
      // AccountsViewModel is unscoped, but its ServiceReachability argument comes from the cached
      // provider, so every AccountsViewModel shares one.
      this.accountsViewModelProvider = AccountsViewModel_Factory.create(serviceReachabilityProvider, provideTrialEligibilityServiceProvider, provideAnalyticsServiceProvider, provideDeviceAuthorizationManagerProvider, provideClientConfigRepositoryProvider);
      this.accountItemPmMapperProvider = AccountItemPmMapper_Factory.create(serviceReachabilityProvider);
      // AccountPmMapper is unscoped, and each one is built from a new AccountItemPmMapper, which
      // itself receives the shared ServiceReachability.
      this.accountPmMapperProvider = AccountPmMapper_Factory.create(accountItemPmMapperProvider);
      this.provideSubscriptionRepositoryProvider = new ProvideSubscriptionRepositoryProvider(coreDependenciesParam);
      this.accountsMenuViewModelProvider = AccountsMenuViewModel_Factory.create(accountPmMapperProvider, provideUserSettingsProvider, provideServiceManagerProvider, provideSubscriptionRepositoryProvider, serviceReachabilityProvider, provideAnalyticsServiceProvider);
      // The capacity of 6 matches the six put() calls that follow. The raw Provider casts let
      // providers of different view model types share one Map<Class, Provider> value. For example,
      // the entry for AccountsViewModel.class holds accountsViewModelProvider, whose get() builds
      // a new AccountsViewModel from the cached ServiceReachability plus fresh lookups of trial
      // eligibility, analytics, device authorization and client config.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(6)
          .put(AuthorizationViewModel.class, (Provider) authorizationViewModelProvider)
          .put(EmailConsentViewModel.class, (Provider) emailConsentViewModelProvider)
          .put(RegistrationViewModel.class, (Provider) registrationViewModelProvider)
          .put(AccountDetailsViewModel.class, (Provider) accountDetailsViewModelProvider)
          .put(AccountsViewModel.class, (Provider) accountsViewModelProvider)
          .put(AccountsMenuViewModel.class, (Provider) accountsMenuViewModelProvider)
          .build();
      // Wrapped in DoubleCheck so the factory and the map it receives are created once and reused
      // for every fragment this component injects.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
      // UserNotification has no inputs and is cached, so every AuthorizationFragment injected by
      // this component gets the same instance.
      this.userNotificationProvider = DoubleCheck.provider(UserNotification_Factory.create());
      this.provideDqRequestHelperProvider = new ProvideDqRequestHelperProvider(coreDependenciesParam);
      this.provideGeneralAppInfoProvider = new ProvideGeneralAppInfoProvider(coreDependenciesParam);
      // The request helper and app info are fetched from CoreDependencies only when the first
      // UserDataSource is built; because that result is cached, later injections do not ask for
      // them again.
      this.userDataSourceProvider = DoubleCheck.provider(UserDataSource_Factory.create(provideDqRequestHelperProvider, provideGeneralAppInfoProvider));
      this.dqResponseCacheProvider = DoubleCheck.provider(DqResponseCache_Factory.create());
      this.xmlNodeToUserSocialProfileMapperProvider = DoubleCheck.provider(XmlNodeToUserSocialProfileMapper_Factory.create());
      this.xmlNodeToUserProfileSparseArrayProvider = DoubleCheck.provider(XmlNodeToUserProfileSparseArray_Factory.create());
      this.xmlNodeToUpdateAccountStatusCCMapperProvider = DoubleCheck.provider(XmlNodeToUpdateAccountStatusCCMapper_Factory.create());
      // Builds the shared repository on first use from the cached data source, response cache and
      // three cached XML mappers. Each input is a singleton of this component, so they are created
      // at most once each.
      this.userProfileRepositoryProvider = DoubleCheck.provider(UserProfileRepository_Factory.create(userDataSourceProvider, dqResponseCacheProvider, xmlNodeToUserSocialProfileMapperProvider, xmlNodeToUserProfileSparseArrayProvider, xmlNodeToUpdateAccountStatusCCMapperProvider));
    }

    /**
     * Uses the same helper as inject(AuthorizationFragment), so both entry points leave the
     * fragment in the same state.
     */
    @Override
    public void injectAuthorizationFragment(AuthorizationFragment authorizationFragment) {
      injectAuthorizationFragment2(authorizationFragment);
    }

    @Override
    public void injectAccountDetailsFragment(AccountDetailsFragment accountDetailsFragment) {
      injectAccountDetailsFragment2(accountDetailsFragment);
    }

    @Override
    public void injectAccountsFragment(AccountsFragment accountsFragment) {
      injectAccountsFragment2(accountsFragment);
    }

    @Override
    public void injectAccountsMenuFragment(AccountsMenuFragment accountsMenuFragment) {
      injectAccountsMenuFragment2(accountsMenuFragment);
    }

    @Override
    public void inject(EditPersonalInfoFragment editPersonalInfoFragment) {
      injectEditPersonalInfoFragment(editPersonalInfoFragment);
    }

    @Override
    public void inject(PushNotificationsFragment pushNotificationsFragment) {
      injectPushNotificationsFragment(pushNotificationsFragment);
    }

    @Override
    public void inject(GeofencingPermissionFragment geofencingPermissionFragment) {
      injectGeofencingPermissionFragment(geofencingPermissionFragment);
    }

    @Override
    public void inject(EmailConsentFragment emailConsentFragment) {
      injectEmailConsentFragment(emailConsentFragment);
    }

    @Override
    public void injectRegistrationFragment(RegistrationFragment registrationFragment) {
      injectRegistrationFragment2(registrationFragment);
    }

    /**
     * Second entry point for AuthorizationFragment; it delegates to the same helper as
     * injectAuthorizationFragment.
     */
    @Override
    public void inject(AuthorizationFragment authorizationFragment) {
      injectAuthorizationFragment2(authorizationFragment);
    }

    @Override
    public void inject(ChangePasswordFragment changePasswordFragment) {
    }

    @Override
    public void inject(RequestAccountInfoFragment requestAccountInfoFragment) {
      injectRequestAccountInfoFragment(requestAccountInfoFragment);
    }

    /**
     * Sets three members and returns the same instance. The public entry points ignore the return
     * value, so the effect lies only in the fields set.
     */
    private AuthorizationFragment injectAuthorizationFragment2(AuthorizationFragment instance) {
      // get() on the cached provider returns the component-wide ViewModelFactory, not a new one.
      AuthorizationFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      AuthorizationFragment_MembersInjector.injectUserNotification(instance, userNotificationProvider.get());
      // Reads UserSettings straight from CoreDependencies on each injection instead of through
      // provideUserSettingsProvider; a null result throws NullPointerException here.
      AuthorizationFragment_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
      return instance;
    }

    /**
     * Mixes the three ways of obtaining values: the shared factory, a mapper made just for this
     * call, and the cached repository.
     */
    private AccountDetailsFragment injectAccountDetailsFragment2(AccountDetailsFragment instance) {
      AccountDetailsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      // purchaseProductsVmMapper() runs again here, so two AccountDetailsFragment injections
      // receive two different mappers.
      AccountDetailsFragment_MembersInjector.injectSubscriptionMapper(instance, purchaseProductsVmMapper());
      // Returns the same UserProfileRepository that RequestAccountInfoFragment and
      // EditPersonalInfoFragment receive from this component.
      AccountDetailsFragment_MembersInjector.injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
      return instance;
    }

    private AccountsFragment injectAccountsFragment2(AccountsFragment instance) {
      AccountsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * The fragment's adapter is created within this call, so every injection gives the fragment
     * its own adapter and delegates.
     */
    private AccountsMenuFragment injectAccountsMenuFragment2(AccountsMenuFragment instance) {
      AccountsMenuFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      // accountsMenuAdapter() builds a new adapter on each call, and nothing else in the component
      // holds a reference to it.
      AccountsMenuFragment_MembersInjector.injectAccountsMenuAdapter(instance, accountsMenuAdapter());
      return instance;
    }

    /**
     * Needs only the repository; it gets no ViewModelFactory, unlike most other fragments here.
     */
    private RequestAccountInfoFragment injectRequestAccountInfoFragment(RequestAccountInfoFragment instance) {
      RequestAccountInfoFragment_MembersInjector.injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
      return instance;
    }

    /**
     * Sets the repository before the factory; the two are independent, so their order has no
     * effect on the result.
     */
    private EditPersonalInfoFragment injectEditPersonalInfoFragment(EditPersonalInfoFragment instance) {
      EditPersonalInfoFragment_MembersInjector.injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
      EditPersonalInfoFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * AppConfiguration is read directly from CoreDependencies here, bypassing
     * provideAppConfigurationProvider, so a null value fails during this injection.
     */
    private EmailConsentFragment injectEmailConsentFragment(EmailConsentFragment instance) {
      EmailConsentFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      EmailConsentFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      return instance;
    }

    /**
     * Sets all three members from direct CoreDependencies calls, so this injection depends on none
     * of the providers built in initialize().
     */
    private PushNotificationsFragment injectPushNotificationsFragment(PushNotificationsFragment instance) {
      PushNotificationsFragment_MembersInjector.injectPermissionHelper(instance, Preconditions.checkNotNullFromComponent(coreDependencies.providePermissionHelperWrapper()));
      PushNotificationsFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      PushNotificationsFragment_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
      return instance;
    }

    private GeofencingPermissionFragment injectGeofencingPermissionFragment(GeofencingPermissionFragment instance) {
      // The hotzone controller is available only through this direct call; no provider field wraps
      // it.
      GeofencingPermissionFragment_MembersInjector.injectHotzoneController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
      GeofencingPermissionFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      GeofencingPermissionFragment_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
      return instance;
    }

    /**
     * Sets the shared factory and then UserSettings read directly from CoreDependencies; a null
     * UserSettings throws during injection.
     */
    private RegistrationFragment injectRegistrationFragment2(RegistrationFragment instance) {
      RegistrationFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      RegistrationFragment_MembersInjector.injectUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
      return instance;
    }

    /**
     * Bridges one CoreDependencies method to a Provider so that factories can take it. It keeps no
     * result, so each get() asks CoreDependencies again; the classes below follow the same pattern
     * for the other services.
     */
    private static final class ProvideAnalyticsServiceProvider implements Provider<AnalyticsService> {
      private final CoreDependencies coreDependencies;

      ProvideAnalyticsServiceProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AnalyticsService get() {
        // Throws NullPointerException with a component-specific message if CoreDependencies
        // returns null, so a missing binding fails at the point of use.
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService());
      }
    }

    /**
     * Used both by several view model factories and as the input to the cached
     * ReachabilityService; only the latter keeps its result.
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

    private static final class ProvideSubscriptionRepositoryProvider implements Provider<SubscriptionRepository> {
      private final CoreDependencies coreDependencies;

      ProvideSubscriptionRepositoryProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public SubscriptionRepository get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideSubscriptionRepository());
      }
    }

    /**
     * Read only while the cached UserDataSource is being built, so in practice get() runs once per
     * component.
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
     * Like the request helper above, this is read only while the cached UserDataSource is built,
     * together with DqRequestHelper.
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
  }
}
