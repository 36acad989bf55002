/*
 * Builds MainViewModel objects from four dependency providers. create or the constructor only
 * stores the providers. Each get() call asks every provider for a value and passes the four
 * results to newInstance, which calls the MainViewModel constructor. newInstance can also be
 * called directly with ready objects, which skips the providers.
 */
package com.evsanor.pressreader.android.oem;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no state beyond the four providers, so every get() returns a new MainViewModel; whether
 * the dependencies inside two such view models are shared depends only on what each provider hands
 * out.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider;

  public MainViewModel_Factory(Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider) {
    // Storing the providers does not call them, so nothing is created until get() runs.
    this.appConfigurationProvider = appConfigurationProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.deviceAuthorizationManagerProvider = deviceAuthorizationManagerProvider;
  }

  @Override
  public MainViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in this order on every
    // call; an exception from any one of them stops creation before the constructor runs.
    return newInstance(appConfigurationProvider.get(), userSettingsProvider.get(), serviceManagerProvider.get(), deviceAuthorizationManagerProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<DeviceAuthorizationManager> deviceAuthorizationManagerProvider) {
    return new MainViewModel_Factory(appConfigurationProvider, userSettingsProvider, serviceManagerProvider, deviceAuthorizationManagerProvider);
  }

  /**
   * Parameter order follows the MainViewModel constructor; because the four types all differ, a
   * mismatch fails to compile rather than silently swapping values.
   */
  public static MainViewModel newInstance(AppConfiguration appConfiguration,
      UserSettings userSettings, ServiceManager serviceManager,
      DeviceAuthorizationManager deviceAuthorizationManager) {
    return new MainViewModel(appConfiguration, userSettings, serviceManager, deviceAuthorizationManager);
  }
}
