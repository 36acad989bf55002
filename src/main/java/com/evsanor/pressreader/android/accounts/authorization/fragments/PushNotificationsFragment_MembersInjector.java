/*
 * Populates a PushNotificationsFragment with a PermissionHelperWrapper, the app configuration and
 * the user settings. Construction or create stores three providers, and injectMembers then fetches
 * from each in turn and hands each value to a static setter that assigns the matching fragment
 * field. The injector holds no per-fragment state, so one instance can inject any number of
 * fragments. Calling injectMembers again on the same fragment overwrites the three fields with
 * newly fetched values.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationsFragment_MembersInjector implements MembersInjector<PushNotificationsFragment> {
  private final Provider<PermissionHelperWrapper> permissionHelperProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public PushNotificationsFragment_MembersInjector(
      Provider<PermissionHelperWrapper> permissionHelperProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.permissionHelperProvider = permissionHelperProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<PushNotificationsFragment> create(
      Provider<PermissionHelperWrapper> permissionHelperProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new PushNotificationsFragment_MembersInjector(permissionHelperProvider, appConfigurationProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(PushNotificationsFragment instance) {
    // Fields are set in this order: permission helper, then configuration, then settings. Nothing
    // is checked for null, so a provider that returns null leaves that field null.
    injectPermissionHelper(instance, permissionHelperProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  public static void injectPermissionHelper(PushNotificationsFragment instance,
      PermissionHelperWrapper permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }

  public static void injectAppConfiguration(PushNotificationsFragment instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }

  public static void injectUserSettings(PushNotificationsFragment instance,
      UserSettings userSettings) {
    instance.userSettings = userSettings;
  }
}
