/*
 * Dagger factory that supplies SettingsStorageHelper instances. get() resolves the Context and
 * SettingsRepository providers on each call and hands them to newInstance, which calls the
 * two-argument constructor. Nothing is cached here, so repeated get() calls build separate
 * helpers.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all.helper;

import android.content.Context;

import com.evsanor.pressreader.android.settings.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsStorageHelper_Factory implements Factory<SettingsStorageHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public SettingsStorageHelper_Factory(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SettingsStorageHelper get() {
    return newInstance(contextProvider.get(), settingsRepositoryProvider.get());
  }

  public static SettingsStorageHelper_Factory create(Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new SettingsStorageHelper_Factory(contextProvider, settingsRepositoryProvider);
  }

  /**
   * Static entry point that skips the providers, for callers that already hold both dependencies.
   */
  public static SettingsStorageHelper newInstance(Context context,
      SettingsRepository settingsRepository) {
    return new SettingsStorageHelper(context, settingsRepository);
  }
}
