/*
 * Creates one RateUsManager per get() call. It reads a Context, UserSettings, ServiceReachability
 * and AppConfiguration from its four Providers and passes them, in that order, through newInstance
 * to the constructor. create wraps the public constructor. No result is held here, so sharing a
 * single RateUsManager is up to the caller or the injection scope.
 */
package com.evsanor.pressreader.android.rateus;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateUsManager_Factory implements Factory<RateUsManager> {
  private final Provider<Context> contextProvider;

  private final Provider<UserSettings> settingsProvider;

  private final Provider<ServiceReachability> serviceReachabilityProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public RateUsManager_Factory(Provider<Context> contextProvider,
      Provider<UserSettings> settingsProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.serviceReachabilityProvider = serviceReachabilityProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public RateUsManager get() {
    return newInstance(contextProvider.get(), settingsProvider.get(), serviceReachabilityProvider.get(), appConfigurationProvider.get());
  }

  public static RateUsManager_Factory create(Provider<Context> contextProvider,
      Provider<UserSettings> settingsProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new RateUsManager_Factory(contextProvider, settingsProvider, serviceReachabilityProvider, appConfigurationProvider);
  }

  /**
   * Builds the manager from values already at hand, without Providers. No checks are made, so null
   * arguments reach the constructor as given.
   */
  public static RateUsManager newInstance(Context context, UserSettings settings,
      ServiceReachability serviceReachability, AppConfiguration appConfiguration) {
    return new RateUsManager(context, settings, serviceReachability, appConfiguration);
  }
}
