/*
 * Dagger factory that builds a HotzoneController from six injected dependencies. The providers are
 * stored at construction and resolved only when get() is called, once per call. The configuration
 * repository is handed over as a Lazy instead, so it is resolved on first use inside the
 * controller. create() builds the factory, and get() delegates to newInstance(), which makes the
 * plain constructor call.
 */
package com.evsanor.pressreader.android.core.hotzone;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.UserNotification;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.AppConfigurationRCURepository;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HotzoneController_Factory implements Factory<HotzoneController> {
  /**
   * Each field holds a provider rather than a value, so nothing is created until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ServiceReachability> reachabilityServiceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<UserNotification> notificationProvider;

  private final Provider<AppConfigurationRCURepository> appConfigurationRepositoryProvider;

  public HotzoneController_Factory(Provider<Context> contextProvider,
      Provider<ServiceReachability> reachabilityServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<UserNotification> notificationProvider,
      Provider<AppConfigurationRCURepository> appConfigurationRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.reachabilityServiceProvider = reachabilityServiceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.notificationProvider = notificationProvider;
    this.appConfigurationRepositoryProvider = appConfigurationRepositoryProvider;
  }

  @Override
  public HotzoneController get() {
    // Every call pulls fresh values from five of the providers. DoubleCheck.lazy wraps the sixth,
    // so that provider's get() runs only on the Lazy's first get(), and later calls return the
    // cached value. A new Lazy is made for each HotzoneController, so this caching is per
    // controller.
    return newInstance(contextProvider.get(), reachabilityServiceProvider.get(), appConfigurationProvider.get(), userSettingsProvider.get(), notificationProvider.get(), DoubleCheck.lazy(appConfigurationRepositoryProvider));
  }

  public static HotzoneController_Factory create(Provider<Context> contextProvider,
      Provider<ServiceReachability> reachabilityServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<UserNotification> notificationProvider,
      Provider<AppConfigurationRCURepository> appConfigurationRepositoryProvider) {
    return new HotzoneController_Factory(contextProvider, reachabilityServiceProvider, appConfigurationProvider, userSettingsProvider, notificationProvider, appConfigurationRepositoryProvider);
  }

  /**
   * Builds the controller directly from already-resolved arguments, without a provider graph. The
   * argument order must match HotzoneController's constructor.
   */
  public static HotzoneController newInstance(Context context,
      ServiceReachability reachabilityService, AppConfiguration appConfiguration,
      UserSettings userSettings, UserNotification notification,
      Lazy<AppConfigurationRCURepository> appConfigurationRepository) {
    return new HotzoneController(context, reachabilityService, appConfiguration, userSettings, notification, appConfigurationRepository);
  }
}
