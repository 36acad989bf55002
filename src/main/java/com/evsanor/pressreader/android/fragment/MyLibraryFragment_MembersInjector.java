/*
 * Fills three fields of a MyLibraryFragment: app configuration, view model factory and user
 * settings. The constructor and create just store the three providers. injectMembers reads each
 * provider at injection time and hands the value to its matching static setter, and each setter
 * can also be called on its own.
 */
package com.evsanor.pressreader.android.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyLibraryFragment_MembersInjector implements MembersInjector<MyLibraryFragment> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public MyLibraryFragment_MembersInjector(Provider<AppConfiguration> appConfigurationProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.viewModelProvider = viewModelProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<MyLibraryFragment> create(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new MyLibraryFragment_MembersInjector(appConfigurationProvider, viewModelProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(MyLibraryFragment instance) {
    // Each provider is read immediately before its field is set. If a later get throws, the fields
    // already set stay assigned and the remaining ones stay at their old values.
    injectAppConfiguration(instance, appConfigurationProvider.get());
    injectViewModelProvider(instance, viewModelProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  public static void injectAppConfiguration(MyLibraryFragment instance,
      AppConfiguration appConfiguration) {
    // The field is assigned directly with no null check, so a null from the provider is stored as
    // is.
    instance.appConfiguration = appConfiguration;
  }

  public static void injectViewModelProvider(MyLibraryFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // Used by injectMembers and callable alone when a factory is already built.
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectUserSettings(MyLibraryFragment instance, UserSettings userSettings) {
    // Like the other setters, this one only writes the field and does nothing else to the
    // fragment.
    instance.userSettings = userSettings;
  }
}
