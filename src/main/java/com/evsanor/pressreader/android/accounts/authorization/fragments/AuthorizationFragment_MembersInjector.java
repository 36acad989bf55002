/*
 * Fills the dependency fields of an AuthorizationFragment under Dagger's MembersInjector contract.
 * The constructor or create keeps three providers, and injectMembers asks each one for a value and
 * hands it to the matching static setter, which writes straight into the fragment's field. Only
 * the providers are kept between calls, so one injector can serve many fragment instances, and
 * each fragment gets whatever its provider returns at that moment.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthorizationFragment_MembersInjector implements MembersInjector<AuthorizationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<UserNotification> userNotificationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public AuthorizationFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserNotification> userNotificationProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.viewModelProvider = viewModelProvider;
    this.userNotificationProvider = userNotificationProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<AuthorizationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider, Provider<UserNotification> userNotificationProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new AuthorizationFragment_MembersInjector(viewModelProvider, userNotificationProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(AuthorizationFragment instance) {
    // The three fields are written in this fixed order, so if a provider's get throws, the fields
    // after it stay unset on this instance.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectUserNotification(instance, userNotificationProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  /**
   * Static so a caller can set this one field directly without building an injector; the value is
   * stored as given, with no null check.
   */
  public static void injectViewModelProvider(AuthorizationFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectUserNotification(AuthorizationFragment instance,
      UserNotification userNotification) {
    instance.userNotification = userNotification;
  }

  public static void injectUserSettings(AuthorizationFragment instance,
      UserSettings userSettings) {
    instance.userSettings = userSettings;
  }
}
