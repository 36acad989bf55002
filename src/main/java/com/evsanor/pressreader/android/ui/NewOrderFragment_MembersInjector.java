/*
 * Fills the dependency fields of a NewOrderFragment from six Dagger providers held by one injector
 * object. The constructor or create only stores the providers. injectMembers then asks each
 * provider for one value and hands it to the matching static inject method, which writes it
 * straight into the fragment's field. The static inject methods can also be called on their own to
 * set a single field without building the injector. Because they assign fields directly, those
 * fragment fields must stay visible to this package.
 */
package com.evsanor.pressreader.android.ui;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewOrderFragment_MembersInjector implements MembersInjector<NewOrderFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<UserNotification> userNotificationProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Keeps the six providers as given and calls none of them, so no dependency is built until
   * injectMembers runs.
   */
  public NewOrderFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserNotification> userNotificationProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.viewModelProvider = viewModelProvider;
    this.userNotificationProvider = userNotificationProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  /**
   * Static counterpart of the constructor, returning the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<NewOrderFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserNotification> userNotificationProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new NewOrderFragment_MembersInjector(viewModelProvider, userNotificationProvider, hotzoneControllerProvider, userSettingsProvider, analyticsServiceProvider, appConfigurationProvider);
  }

  @Override
  public void injectMembers(NewOrderFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
    injectUserNotification(instance, userNotificationProvider.get());
    injectHotzoneController(instance, hotzoneControllerProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
    injectAnalyticsService(instance, analyticsServiceProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
  }

  /**
   * Injects ViewModelProvider.Factory
   */
  public static void injectViewModelProvider(NewOrderFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    // This is a plain field write with no null check, so a null factory is stored as is.
    instance.viewModelProvider = viewModelProvider;
  }

  /**
   * Injects UserNotification
   */
  public static void injectUserNotification(NewOrderFragment instance,
      UserNotification userNotification) {
    instance.userNotification = userNotification;
  }

  /**
   * Injects HotzoneController
   */
  public static void injectHotzoneController(NewOrderFragment instance,
      HotzoneController hotzoneController) {
    instance.hotzoneController = hotzoneController;
  }

  /**
   * Injects UserSettings
   */
  public static void injectUserSettings(NewOrderFragment instance, UserSettings userSettings) {
    instance.userSettings = userSettings;
  }

  /**
   * Injects AnalyticsService
   */
  public static void injectAnalyticsService(NewOrderFragment instance,
      AnalyticsService analyticsService) {
    instance.analyticsService = analyticsService;
  }

  /**
   * Injects AppConfiguration
   */
  public static void injectAppConfiguration(NewOrderFragment instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }
}
