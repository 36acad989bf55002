/*
 * Builds AuthorizationViewModel instances for Dagger from six dependency providers. The
 * constructor or create keeps the providers, and get pulls one value from each and passes them in
 * order to newInstance, which calls the view model constructor. Each get call therefore gives a
 * new view model. Whether the six dependencies are new or shared depends on the providers
 * supplied.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorizationViewModel_Factory implements Factory<AuthorizationViewModel> {
  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider;

  private final Provider<ClientConfigRepository> clientConfigRepositoryProvider;

  public AuthorizationViewModel_Factory(Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<GeneralInfo> generalInfoProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider) {
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.generalInfoProvider = generalInfoProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.deviceAuthorizationManagerProvider = deviceAuthorizationManagerProvider;
    this.clientConfigRepositoryProvider = clientConfigRepositoryProvider;
  }

  @Override
  public AuthorizationViewModel get() {
    // The six values are fetched left to right, so a provider whose get fails stops the providers
    // after it from being called, and no view model is built.
    return newInstance(analyticsServiceProvider.get(), appConfigurationProvider.get(), generalInfoProvider.get(), serviceManagerProvider.get(), deviceAuthorizationManagerProvider.get(), clientConfigRepositoryProvider.get());
  }

  /**
   * Static entry point equal to the constructor; it stores the given providers without checking
   * them, so a null provider only fails later, when get runs.
   */
  public static AuthorizationViewModel_Factory create(
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<GeneralInfo> generalInfoProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider) {
    return new AuthorizationViewModel_Factory(analyticsServiceProvider, appConfigurationProvider, generalInfoProvider, serviceManagerProvider, deviceAuthorizationManagerProvider, clientConfigRepositoryProvider);
  }

  /**
   * Builds a view model from ready values without going through providers, for callers that
   * already hold the dependencies; each call constructs a separate instance.
   */
  public static AuthorizationViewModel newInstance(AnalyticsService analyticsService,
      AppConfiguration appConfiguration, GeneralInfo generalInfo,
      ServiceManager serviceManager, DeviceAuthorizationManager deviceAuthorizationManager,
      ClientConfigRepository clientConfigRepository) {
    return new AuthorizationViewModel(analyticsService, appConfiguration, generalInfo, serviceManager, deviceAuthorizationManager, clientConfigRepository);
  }
}
