/*
 * Builds DeviceAuthorizationManager instances for Dagger from four providers, one per constructor
 * argument. create wraps the providers in a factory, and get resolves each provider and hands the
 * results to newInstance. newInstance calls the constructor in the order user settings, general
 * info, service manager, migrator.
 */
package com.evsanor.pressreader.android.core.auth;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.auth.migration.Migrator;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceAuthorizationManager_Factory implements Factory<DeviceAuthorizationManager> {
  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<Migrator> migratorProvider;

  public DeviceAuthorizationManager_Factory(Provider<UserSettings> userSettingsProvider,
      Provider<GeneralInfo> generalInfoProvider, Provider<ServiceManager> serviceManagerProvider,
      Provider<Migrator> migratorProvider) {
    this.userSettingsProvider = userSettingsProvider;
    this.generalInfoProvider = generalInfoProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.migratorProvider = migratorProvider;
  }

  /**
   * Resolves all four providers on every call and constructs a new manager each time; this method
   * itself keeps no instance.
   */
  @Override
  public DeviceAuthorizationManager get() {
    return newInstance(userSettingsProvider.get(), generalInfoProvider.get(), serviceManagerProvider.get(), migratorProvider.get());
  }

  public static DeviceAuthorizationManager_Factory create(
      Provider<UserSettings> userSettingsProvider, Provider<GeneralInfo> generalInfoProvider,
      Provider<ServiceManager> serviceManagerProvider, Provider<Migrator> migratorProvider) {
    return new DeviceAuthorizationManager_Factory(userSettingsProvider, generalInfoProvider, serviceManagerProvider, migratorProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a manager can be built without providers; the
   * argument order must match the constructor's.
   */
  public static DeviceAuthorizationManager newInstance(UserSettings userSettings,
      GeneralInfo generalInfo, ServiceManager serviceManager, Migrator migrator) {
    return new DeviceAuthorizationManager(userSettings, generalInfo, serviceManager, migrator);
  }
}
