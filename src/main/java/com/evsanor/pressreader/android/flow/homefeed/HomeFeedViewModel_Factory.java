/*
 * Builds HomeFeedViewModel instances for the dependency graph. get pulls one value from each of
 * the three held providers and passes them to newInstance, which calls the view model constructor.
 * create is a static shorthand for the constructor, and neither of them calls a provider.
 */
package com.evsanor.pressreader.android.flow.homefeed;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeFeedViewModel_Factory implements Factory<HomeFeedViewModel> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public HomeFeedViewModel_Factory(Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public HomeFeedViewModel get() {
    // The providers are queried on every get call, so whether two view models share a
    // configuration, settings or analytics object depends on how each provider is scoped. The
    // argument order must match the HomeFeedViewModel constructor.
    return newInstance(appConfigurationProvider.get(), userSettingsProvider.get(), analyticsServiceProvider.get());
  }

  public static HomeFeedViewModel_Factory create(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new HomeFeedViewModel_Factory(appConfigurationProvider, userSettingsProvider, analyticsServiceProvider);
  }

  /**
   * Static path for callers that already hold the three dependencies, bypassing the providers
   * entirely.
   */
  public static HomeFeedViewModel newInstance(AppConfiguration appConfiguration,
      UserSettings userSettings, AnalyticsService analyticsService) {
    return new HomeFeedViewModel(appConfiguration, userSettings, analyticsService);
  }
}
