/*
 * Builds SocialSignInViewModel objects from four providers: client configuration repository,
 * service manager, general info and analytics service. create and the constructor only store the
 * providers. Each get() queries them and passes the results to newInstance, which calls the
 * view-model constructor, so every call yields a new view model.
 */
package com.evsanor.pressreader.android.oem.authentication.socialsignin;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialSignInViewModel_Factory implements Factory<SocialSignInViewModel> {
  private final Provider<ClientConfigRepository> clientConfigRepositoryProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  /**
   * Named for an analytics tracker but supplies the AnalyticsService that newInstance receives as
   * analyticsService.
   */
  private final Provider<AnalyticsService> analyticsTrackerProvider;

  public SocialSignInViewModel_Factory(
      Provider<ClientConfigRepository> clientConfigRepositoryProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<GeneralInfo> generalInfoProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    this.clientConfigRepositoryProvider = clientConfigRepositoryProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.generalInfoProvider = generalInfoProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public SocialSignInViewModel get() {
    // Providers are asked in argument order; an exception from one stops the remaining calls, and
    // no view model is built.
    return newInstance(clientConfigRepositoryProvider.get(), serviceManagerProvider.get(), generalInfoProvider.get(), analyticsTrackerProvider.get());
  }

  /**
   * Same effect as calling the constructor, with parameters in the same order.
   */
  public static SocialSignInViewModel_Factory create(
      Provider<ClientConfigRepository> clientConfigRepositoryProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<GeneralInfo> generalInfoProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    return new SocialSignInViewModel_Factory(clientConfigRepositoryProvider, serviceManagerProvider, generalInfoProvider, analyticsTrackerProvider);
  }

  /**
   * Static so that callers already holding the four objects can build a view model without
   * providers. Argument order must follow the SocialSignInViewModel constructor; since the four
   * types differ, a mismatch fails to compile.
   */
  public static SocialSignInViewModel newInstance(ClientConfigRepository clientConfigRepository,
      ServiceManager serviceManager, GeneralInfo generalInfo,
      AnalyticsService analyticsService) {
    return new SocialSignInViewModel(clientConfigRepository, serviceManager, generalInfo, analyticsService);
  }
}
