/*
 * Sets the view-model factory and the user settings on a RegistrationFragment, acting as its
 * Dagger MembersInjector. injectMembers takes one value from each provider and hands it to the
 * matching static inject method. Those methods can also be called directly with ready values.
 */
package com.evsanor.pressreader.android.accounts.registration.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public RegistrationFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.viewModelProvider = viewModelProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<RegistrationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new RegistrationFragment_MembersInjector(viewModelProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {
    // The fields are written directly, so they must stay visible to this package. The factory is
    // assigned before the user settings.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  public static void injectViewModelProvider(
      RegistrationFragment instance, ViewModelProvider.Factory viewModelProvider) {
    // Overwrites any value already in the field.
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectUserSettings(RegistrationFragment instance,
      UserSettings userSettings) {
    instance.userSettings = userSettings;
  }
}
