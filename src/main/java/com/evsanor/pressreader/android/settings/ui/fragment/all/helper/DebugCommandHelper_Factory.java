/*
 * Dagger factory for DebugCommandHelper. create() wraps three providers. Each get() resolves
 * Context, NavigationController and SettingsRepository and passes them to newInstance, which calls
 * the constructor. The factory keeps no instance of its own, so each get() returns whatever new
 * helper the constructor produces.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all.helper;

import android.content.Context;

import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.settings.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugCommandHelper_Factory implements Factory<DebugCommandHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public DebugCommandHelper_Factory(Provider<Context> contextProvider,
      Provider<NavigationController> navigationControllerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public DebugCommandHelper get() {
    // All three dependencies are fetched again on every call. The order of these get() calls must
    // match the constructor's parameter order, so a change there means changing this line and
    // newInstance together.
    return newInstance(contextProvider.get(), navigationControllerProvider.get(), settingsRepositoryProvider.get());
  }

  public static DebugCommandHelper_Factory create(Provider<Context> contextProvider,
      Provider<NavigationController> navigationControllerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DebugCommandHelper_Factory(contextProvider, navigationControllerProvider, settingsRepositoryProvider);
  }

  public static DebugCommandHelper newInstance(Context context,
      NavigationController navigationController, SettingsRepository settingsRepository) {
    return new DebugCommandHelper(context, navigationController, settingsRepository);
  }
}
