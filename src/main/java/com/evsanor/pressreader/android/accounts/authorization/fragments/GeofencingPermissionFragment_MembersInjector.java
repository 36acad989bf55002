/*
 * Injects a HotzoneController, the app configuration and the user settings into a
 * GeofencingPermissionFragment. The three providers are captured at construction. Each
 * injectMembers call asks every provider once, then writes the results through the static setters
 * in the order controller, configuration, settings. The setters assign the fragment's fields
 * directly and keep no state, so they can also be called alone, for example to put a test double
 * in one field.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeofencingPermissionFragment_MembersInjector implements MembersInjector<GeofencingPermissionFragment> {
  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public GeofencingPermissionFragment_MembersInjector(
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<GeofencingPermissionFragment> create(
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new GeofencingPermissionFragment_MembersInjector(hotzoneControllerProvider, appConfigurationProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(GeofencingPermissionFragment instance) {
    // Each provider is queried when the fragment is injected, not when the injector is built, so
    // the values reflect the provider's state at injection time. An exception from one get leaves
    // the remaining fields unset.
    injectHotzoneController(instance, hotzoneControllerProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  public static void injectHotzoneController(GeofencingPermissionFragment instance,
      HotzoneController hotzoneController) {
    instance.hotzoneController = hotzoneController;
  }

  public static void injectAppConfiguration(GeofencingPermissionFragment instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }

  public static void injectUserSettings(GeofencingPermissionFragment instance,
      UserSettings userSettings) {
    instance.userSettings = userSettings;
  }
}
