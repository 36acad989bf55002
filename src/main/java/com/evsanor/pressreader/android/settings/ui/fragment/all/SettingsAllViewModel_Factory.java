/*
 * Builds SettingsAllViewModel objects for Dagger from four providers: the settings, hotzone and
 * debug repositories and the analytics service. The constructor and create only store the
 * providers. Each get call queries all four and passes the results to newInstance, which calls the
 * view model constructor.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.settings.repository.DebugRepository;
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository;
import com.evsanor.pressreader.android.settings.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsAllViewModel_Factory implements Factory<SettingsAllViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<HotzoneRepository> hotzoneRepositoryProvider;

  private final Provider<DebugRepository> debugRepositoryProvider;

  public SettingsAllViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<HotzoneRepository> hotzoneRepositoryProvider,
      Provider<DebugRepository> debugRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.hotzoneRepositoryProvider = hotzoneRepositoryProvider;
    this.debugRepositoryProvider = debugRepositoryProvider;
  }

  @Override
  public SettingsAllViewModel get() {
    // Nothing is cached here, so two calls return two separate view models. Keeping one per screen
    // is up to whatever holds this factory.
    return newInstance(settingsRepositoryProvider.get(), analyticsServiceProvider.get(), hotzoneRepositoryProvider.get(), debugRepositoryProvider.get());
  }

  public static SettingsAllViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<HotzoneRepository> hotzoneRepositoryProvider,
      Provider<DebugRepository> debugRepositoryProvider) {
    return new SettingsAllViewModel_Factory(settingsRepositoryProvider, analyticsServiceProvider, hotzoneRepositoryProvider, debugRepositoryProvider);
  }

  /**
   * Lets code that already has the four dependencies build a view model directly. The argument
   * order must match the view model constructor.
   */
  public static SettingsAllViewModel newInstance(SettingsRepository settingsRepository,
      AnalyticsService analyticsService, HotzoneRepository hotzoneRepository,
      DebugRepository debugRepository) {
    return new SettingsAllViewModel(settingsRepository, analyticsService, hotzoneRepository, debugRepository);
  }
}
