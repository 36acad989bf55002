/*
 * Builds ShowRequestNotificationPermissionUseCase objects for Dagger from three javax.inject
 * providers held by the factory. get() pulls one value from each provider in a fixed order: user
 * settings, then the permission helper wrapper, then the app configuration. It passes them to
 * newInstance, which calls the constructor with the same argument order.
 */
package com.evsanor.pressreader.android.publications.domain;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowRequestNotificationPermissionUseCase_Factory implements Factory<ShowRequestNotificationPermissionUseCase> {
  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<PermissionHelperWrapper> permissionHelperWrapperProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public ShowRequestNotificationPermissionUseCase_Factory(
      Provider<UserSettings> userSettingsProvider,
      Provider<PermissionHelperWrapper> permissionHelperWrapperProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.userSettingsProvider = userSettingsProvider;
    this.permissionHelperWrapperProvider = permissionHelperWrapperProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public ShowRequestNotificationPermissionUseCase get() {
    // Each call asks every provider again and constructs a new use case, so this factory caches
    // nothing itself. Whether the three dependencies are shared depends on what the providers
    // return.
    return newInstance(userSettingsProvider.get(), permissionHelperWrapperProvider.get(), appConfigurationProvider.get());
  }

  public static ShowRequestNotificationPermissionUseCase_Factory create(
      Provider<UserSettings> userSettingsProvider,
      Provider<PermissionHelperWrapper> permissionHelperWrapperProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new ShowRequestNotificationPermissionUseCase_Factory(userSettingsProvider, permissionHelperWrapperProvider, appConfigurationProvider);
  }

  /**
   * Takes ready values instead of providers, so callers can build the use case without this
   * factory. The arguments reach the constructor unchanged, with no null check here.
   */
  public static ShowRequestNotificationPermissionUseCase newInstance(UserSettings userSettings,
      PermissionHelperWrapper permissionHelperWrapper, AppConfiguration appConfiguration) {
    return new ShowRequestNotificationPermissionUseCase(userSettings, permissionHelperWrapper, appConfiguration);
  }
}
