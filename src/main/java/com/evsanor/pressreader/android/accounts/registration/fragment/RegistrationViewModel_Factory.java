/*
 * Builds RegistrationViewModel instances for Dagger. It holds five providers: analytics, app
 * configuration, general info, user settings and the service manager. get resolves all of them and
 * passes the results to newInstance, which calls the view model constructor. create and
 * newInstance are static, so callers can either wrap providers or build a view model from ready
 * values without a factory object.
 */
package com.evsanor.pressreader.android.accounts.registration.fragment;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class RegistrationViewModel_Factory implements Factory<RegistrationViewModel> {
  /**
   * The five provider fields are set once in the constructor and only read afterwards.
   */
  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public RegistrationViewModel_Factory(Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<GeneralInfo> generalInfoProvider, Provider<UserSettings> userSettingsProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.generalInfoProvider = generalInfoProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // Each call resolves every provider again, in constructor order, and returns a new view model.
    // Whether the dependencies themselves are shared depends on how each provider is bound.
    return newInstance(analyticsServiceProvider.get(), appConfigurationProvider.get(), generalInfoProvider.get(), userSettingsProvider.get(), serviceManagerProvider.get());
  }

  /**
   * Equivalent to calling the constructor, with the same argument order.
   */
  public static RegistrationViewModel_Factory create(
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<GeneralInfo> generalInfoProvider, Provider<UserSettings> userSettingsProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new RegistrationViewModel_Factory(analyticsServiceProvider, appConfigurationProvider, generalInfoProvider, userSettingsProvider, serviceManagerProvider);
  }

  /**
   * The argument order must match the RegistrationViewModel constructor. Reordering the parameters
   * of either one without the other breaks this call or swaps values of the same type.
   */
  public static RegistrationViewModel newInstance(AnalyticsService analyticsService,
      AppConfiguration appConfiguration, GeneralInfo generalInfo, UserSettings userSettings,
      ServiceManager serviceManager) {
    return new RegistrationViewModel(analyticsService, appConfiguration, generalInfo, userSettings, serviceManager);
  }
}
