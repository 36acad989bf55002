/*
 * Dagger factory for AutoTranslateSettingsViewModel. It holds providers for the auto-translation
 * repository and the analytics service. Each get() resolves both and passes them to newInstance,
 * which calls the constructor with the repository first and the analytics service second. No view
 * model is kept, so each get() builds a new one.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.translate;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoTranslateSettingsViewModel_Factory implements Factory<AutoTranslateSettingsViewModel> {
  private final Provider<AutoTranslationRepository> autoTranslationRepositoryProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public AutoTranslateSettingsViewModel_Factory(
      Provider<AutoTranslationRepository> autoTranslationRepositoryProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.autoTranslationRepositoryProvider = autoTranslationRepositoryProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public AutoTranslateSettingsViewModel get() {
    // Both providers are queried on every call, so their values are obtained when a view model is
    // created, not when the factory is built.
    return newInstance(autoTranslationRepositoryProvider.get(), analyticsServiceProvider.get());
  }

  public static AutoTranslateSettingsViewModel_Factory create(
      Provider<AutoTranslationRepository> autoTranslationRepositoryProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new AutoTranslateSettingsViewModel_Factory(autoTranslationRepositoryProvider, analyticsServiceProvider);
  }

  public static AutoTranslateSettingsViewModel newInstance(
      AutoTranslationRepository autoTranslationRepository, AnalyticsService analyticsService) {
    return new AutoTranslateSettingsViewModel(autoTranslationRepository, analyticsService);
  }
}
