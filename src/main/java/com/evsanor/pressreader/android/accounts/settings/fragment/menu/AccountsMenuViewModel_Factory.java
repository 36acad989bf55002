/*
 * Produces AccountsMenuViewModel instances from six dependencies: AccountPmMapper, UserSettings,
 * ServiceManager, SubscriptionRepository, ServiceReachability and AnalyticsService. The providers
 * are captured at construction and resolved only inside get, so building the factory does no work
 * with its dependencies. get feeds the six resolved values to newInstance, the single place that
 * calls the view model's constructor. create mirrors the public constructor.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu;

import com.evsanor.pressreader.android.accounts.mapper.account.AccountPmMapper;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountsMenuViewModel_Factory implements Factory<AccountsMenuViewModel> {
  private final Provider<AccountPmMapper> accountPmMapperProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<ServiceReachability> serviceReachabilityProvider;

  /**
   * The analyticsTracker name is used for an AnalyticsService provider and matches the newInstance
   * parameter name.
   */
  private final Provider<AnalyticsService> analyticsTrackerProvider;

  public AccountsMenuViewModel_Factory(Provider<AccountPmMapper> accountPmMapperProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    this.accountPmMapperProvider = accountPmMapperProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.serviceReachabilityProvider = serviceReachabilityProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public AccountsMenuViewModel get() {
    // Providers are resolved left to right in constructor order. For example, calling get twice
    // asks each of the six providers twice, twelve calls in all, and returns two distinct view
    // models.
    return newInstance(accountPmMapperProvider.get(), userSettingsProvider.get(), serviceManagerProvider.get(), subscriptionRepositoryProvider.get(), serviceReachabilityProvider.get(), analyticsTrackerProvider.get());
  }

  public static AccountsMenuViewModel_Factory create(
      Provider<AccountPmMapper> accountPmMapperProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    return new AccountsMenuViewModel_Factory(accountPmMapperProvider, userSettingsProvider, serviceManagerProvider, subscriptionRepositoryProvider, serviceReachabilityProvider, analyticsTrackerProvider);
  }

  public static AccountsMenuViewModel newInstance(AccountPmMapper accountPmMapper,
      UserSettings userSettings, ServiceManager serviceManager,
      SubscriptionRepository subscriptionRepository, ServiceReachability serviceReachability,
      AnalyticsService analyticsTracker) {
    // A new view model is built on every call. This class keeps no reference to it and no cache of
    // earlier results.
    return new AccountsMenuViewModel(accountPmMapper, userSettings, serviceManager, subscriptionRepository, serviceReachability, analyticsTracker);
  }
}
