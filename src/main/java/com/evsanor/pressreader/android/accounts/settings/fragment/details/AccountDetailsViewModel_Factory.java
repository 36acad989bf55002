/*
 * Builds AccountDetailsViewModel instances from five Providers: device authorization, app
 * configuration, analytics, the auth-URL use case and the client config repository. get() asks
 * each provider for a value and passes them in that fixed order to newInstance, which calls the
 * view model's constructor. create wraps a set of providers in a new factory, while newInstance
 * lets a caller that already holds the five objects build a view model without providers.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details;

import com.evsanor.pressreader.android.accounts.interaction.GetAuthUrlUseCase;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountDetailsViewModel_Factory implements Factory<AccountDetailsViewModel> {
  private final Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Feeds the constructor parameter named analyticsTracker, which is typed as AnalyticsService.
   */
  private final Provider<AnalyticsService> analyticsTrackerProvider;

  private final Provider<GetAuthUrlUseCase> getAuthUrlUseCaseProvider;

  private final Provider<ClientConfigRepository> clientConfigRepositoryProvider;

  public AccountDetailsViewModel_Factory(
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<GetAuthUrlUseCase> getAuthUrlUseCaseProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider) {
    this.deviceAuthorizationManagerProvider = deviceAuthorizationManagerProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.getAuthUrlUseCaseProvider = getAuthUrlUseCaseProvider;
    this.clientConfigRepositoryProvider = clientConfigRepositoryProvider;
  }

  @Override
  public AccountDetailsViewModel get() {
    // Each call builds a new view model and asks all five providers again, so any caching is up to
    // those providers or to whatever stores the result.
    return newInstance(deviceAuthorizationManagerProvider.get(), appConfigurationProvider.get(), analyticsTrackerProvider.get(), getAuthUrlUseCaseProvider.get(), clientConfigRepositoryProvider.get());
  }

  public static AccountDetailsViewModel_Factory create(
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<GetAuthUrlUseCase> getAuthUrlUseCaseProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider) {
    // No providers are resolved here; they are only used when get() runs.
    return new AccountDetailsViewModel_Factory(deviceAuthorizationManagerProvider, appConfigurationProvider, analyticsTrackerProvider, getAuthUrlUseCaseProvider, clientConfigRepositoryProvider);
  }

  public static AccountDetailsViewModel newInstance(
      DeviceAuthorizationManager deviceAuthorizationManager, AppConfiguration appConfiguration,
      AnalyticsService analyticsTracker, GetAuthUrlUseCase getAuthUrlUseCase,
      ClientConfigRepository clientConfigRepository) {
    // Arguments go to the constructor in the same order they are taken here, so this call must be
    // changed whenever that constructor's parameters change.
    return new AccountDetailsViewModel(deviceAuthorizationManager, appConfiguration, analyticsTracker, getAuthUrlUseCase, clientConfigRepository);
  }
}
