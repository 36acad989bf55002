/*
 * Dagger factory for UserSettings, which depends on a Context, an AppConfiguration and a
 * GeneralInfo. The three Providers are stored as given, and get() reads them in that order and
 * passes the values to newInstance, which calls the constructor with the same parameter order.
 */
package com.evsanor.pressreader.android.core.configuration;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSettings_Factory implements Factory<UserSettings> {
  private final Provider<Context> contextProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  public UserSettings_Factory(Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<GeneralInfo> generalInfoProvider) {
    this.contextProvider = contextProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.generalInfoProvider = generalInfoProvider;
  }

  @Override
  public UserSettings get() {
    // Each call constructs a new UserSettings, even if the providers hand back the same
    // dependencies.
    return newInstance(contextProvider.get(), appConfigurationProvider.get(), generalInfoProvider.get());
  }

  public static UserSettings_Factory create(Provider<Context> contextProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<GeneralInfo> generalInfoProvider) {
    return new UserSettings_Factory(contextProvider, appConfigurationProvider, generalInfoProvider);
  }

  public static UserSettings newInstance(Context context, AppConfiguration appConfiguration,
      GeneralInfo generalInfo) {
    return new UserSettings(context, appConfiguration, generalInfo);
  }
}
