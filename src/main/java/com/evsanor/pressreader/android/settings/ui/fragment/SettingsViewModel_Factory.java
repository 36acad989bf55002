/*
 * Builds SettingsViewModel instances from a SettingsRepository provider. get pulls a repository
 * from the provider on every call and passes it to newInstance, which calls the constructor.
 * create only wraps the provider.
 */
package com.evsanor.pressreader.android.settings.ui.fragment;

import com.evsanor.pressreader.android.settings.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingsViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call constructs a new view model with a repository taken fresh from the provider.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SettingsViewModel_Factory(settingsRepositoryProvider);
  }

  public static SettingsViewModel newInstance(SettingsRepository settingsRepository) {
    return new SettingsViewModel(settingsRepository);
  }
}
