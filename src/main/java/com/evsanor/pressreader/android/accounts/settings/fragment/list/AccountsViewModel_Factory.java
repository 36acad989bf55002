/*
 * Creates AccountsViewModel instances from five collaborators: ServiceReachability,
 * TrialEligibilityService, AnalyticsService, DeviceAuthorizationManager and
 * ClientConfigRepository. The constructor only stores the five providers, and nothing is resolved
 * until get. get asks each provider for one value and forwards all five to newInstance, the single
 * place that calls the view model's constructor. create is equivalent to the public constructor.
 * newInstance can be called directly when the caller already holds the dependencies and needs no
 * providers.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.list;

import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.net.TrialEligibilityService;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountsViewModel_Factory implements Factory<AccountsViewModel> {
  private final Provider<ServiceReachability> serviceReachabilityProvider;

  private final Provider<TrialEligibilityService> trialEligibilityServiceProvider;

  /**
   * The field is named analyticsTracker but supplies an AnalyticsService. The same name carries
   * through to the newInstance parameter.
   */
  private final Provider<AnalyticsService> analyticsTrackerProvider;

  private final Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider;

  private final Provider<ClientConfigRepository> clientConfigRepositoryProvider;

  public AccountsViewModel_Factory(Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<TrialEligibilityService> trialEligibilityServiceProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider) {
    this.serviceReachabilityProvider = serviceReachabilityProvider;
    this.trialEligibilityServiceProvider = trialEligibilityServiceProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.deviceAuthorizationManagerProvider = deviceAuthorizationManagerProvider;
    this.clientConfigRepositoryProvider = clientConfigRepositoryProvider;
  }

  @Override
  public AccountsViewModel get() {
    // Each provider is asked exactly once per call, in parameter order. For example, three calls
    // to get make fifteen provider calls and return three separate view models.
    return newInstance(serviceReachabilityProvider.get(), trialEligibilityServiceProvider.get(), analyticsTrackerProvider.get(), deviceAuthorizationManagerProvider.get(), clientConfigRepositoryProvider.get());
  }

  public static AccountsViewModel_Factory create(
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<TrialEligibilityService> trialEligibilityServiceProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider) {
    return new AccountsViewModel_Factory(serviceReachabilityProvider, trialEligibilityServiceProvider, analyticsTrackerProvider, deviceAuthorizationManagerProvider, clientConfigRepositoryProvider);
  }

  public static AccountsViewModel newInstance(ServiceReachability serviceReachability,
      TrialEligibilityService trialEligibilityService, AnalyticsService analyticsTracker,
      DeviceAuthorizationManager deviceAuthorizationManager,
      ClientConfigRepository clientConfigRepository) {
    // No null check is made here, so whatever the providers return reaches the constructor
    // unchanged and in the same order.
    return new AccountsViewModel(serviceReachability, trialEligibilityService, analyticsTracker, deviceAuthorizationManager, clientConfigRepository);
  }
}
