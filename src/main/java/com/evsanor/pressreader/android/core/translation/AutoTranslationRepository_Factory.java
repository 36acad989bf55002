/*
 * Builds AutoTranslationRepository objects for Dagger from three providers: app configuration,
 * user settings and analytics service. Each get() call reads every provider once, in that order,
 * and passes the values to newInstance, which calls the constructor. create just stores the
 * providers in a new factory. The repository is itself a dependency of TranslationController,
 * whose factory takes a Provider of this type.
 */
package com.evsanor.pressreader.android.core.translation;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoTranslationRepository_Factory implements Factory<AutoTranslationRepository> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public AutoTranslationRepository_Factory(Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public AutoTranslationRepository get() {
    // Nothing is cached here: two get() calls construct two repositories, though the objects
    // inside may be shared if their providers are scoped.
    return newInstance(appConfigurationProvider.get(), userSettingsProvider.get(), analyticsServiceProvider.get());
  }

  public static AutoTranslationRepository_Factory create(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new AutoTranslationRepository_Factory(appConfigurationProvider, userSettingsProvider, analyticsServiceProvider);
  }

  public static AutoTranslationRepository newInstance(AppConfiguration appConfiguration,
      UserSettings userSettings, AnalyticsService analyticsService) {
    return new AutoTranslationRepository(appConfiguration, userSettings, analyticsService);
  }
}
