/*
 * Dagger factory that builds a DatabaseHelper from four providers. Each get call pulls a current
 * value from every provider and constructs a new helper through newInstance; this factory keeps no
 * instance of its own, and create only stores providers without resolving them.
 */
package com.evsanor.pressreader.android.core;

import android.content.Context;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public DatabaseHelper_Factory(Provider<Context> contextProvider,
      Provider<UserSettings> userSettingsProvider, Provider<GeneralInfo> generalInfoProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.generalInfoProvider = generalInfoProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  /**
   * Providers are queried in constructor order: context, user settings, general info, app
   * configuration.
   */
  @Override
  public DatabaseHelper get() {
    return newInstance(contextProvider.get(), userSettingsProvider.get(), generalInfoProvider.get(), appConfigurationProvider.get());
  }

  public static DatabaseHelper_Factory create(Provider<Context> contextProvider,
      Provider<UserSettings> userSettingsProvider, Provider<GeneralInfo> generalInfoProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new DatabaseHelper_Factory(contextProvider, userSettingsProvider, generalInfoProvider, appConfigurationProvider);
  }

  /**
   * Builds a helper directly from ready values with no provider lookups; get delegates here.
   */
  public static DatabaseHelper newInstance(Context context, UserSettings userSettings,
      GeneralInfo generalInfo, AppConfiguration appConfiguration) {
    return new DatabaseHelper(context, userSettings, generalInfo, appConfiguration);
  }
}
