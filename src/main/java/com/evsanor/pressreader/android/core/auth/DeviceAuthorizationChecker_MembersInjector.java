/*
 * Fills the five dependency fields of a DeviceAuthorizationChecker from Dagger providers. The
 * constructor, or create, captures one provider per field. injectMembers then calls get() on each
 * provider once and passes each result to the matching static inject method, which writes it
 * straight into the checker's field. The static methods can also be called on their own to set a
 * single field without going through the providers.
 */
package com.evsanor.pressreader.android.core.auth;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.navigation.NavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceAuthorizationChecker_MembersInjector implements MembersInjector<DeviceAuthorizationChecker> {
  private final Provider<DeviceAuthorizationManager> managerProvider;

  private final Provider<ServiceManager> mServiceManagerProvider;

  private final Provider<GeneralInfo> mGeneralInfoProvider;

  private final Provider<UserSettings> mUserSettingsProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  /**
   * Providers are only stored here, not resolved, so nothing is fetched until injectMembers runs;
   * a provider that cannot supply its object fails at injection time, not at construction.
   */
  public DeviceAuthorizationChecker_MembersInjector(
      Provider<DeviceAuthorizationManager> managerProvider,
      Provider<ServiceManager> mServiceManagerProvider, Provider<GeneralInfo> mGeneralInfoProvider,
      Provider<UserSettings> mUserSettingsProvider,
      Provider<NavigationController> navigationControllerProvider) {
    this.managerProvider = managerProvider;
    this.mServiceManagerProvider = mServiceManagerProvider;
    this.mGeneralInfoProvider = mGeneralInfoProvider;
    this.mUserSettingsProvider = mUserSettingsProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<DeviceAuthorizationChecker> create(
      Provider<DeviceAuthorizationManager> managerProvider,
      Provider<ServiceManager> mServiceManagerProvider, Provider<GeneralInfo> mGeneralInfoProvider,
      Provider<UserSettings> mUserSettingsProvider,
      Provider<NavigationController> navigationControllerProvider) {
    return new DeviceAuthorizationChecker_MembersInjector(managerProvider, mServiceManagerProvider, mGeneralInfoProvider, mUserSettingsProvider, navigationControllerProvider);
  }

  /**
   * Fields are set in a fixed order: manager, service manager, general info, user settings,
   * navigation controller. If a provider throws partway, the fields before it are already set and
   * the ones after it stay untouched.
   */
  @Override
  public void injectMembers(DeviceAuthorizationChecker instance) {
    injectManager(instance, managerProvider.get());
    injectMServiceManager(instance, mServiceManagerProvider.get());
    injectMGeneralInfo(instance, mGeneralInfoProvider.get());
    injectMUserSettings(instance, mUserSettingsProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  /**
   * Each static setter assigns the field directly, so the checker's fields must stay visible to
   * this package; making one of them private breaks these assignments.
   */
  public static void injectManager(DeviceAuthorizationChecker instance,
      DeviceAuthorizationManager manager) {
    instance.manager = manager;
  }

  public static void injectMServiceManager(DeviceAuthorizationChecker instance,
      ServiceManager mServiceManager) {
    instance.mServiceManager = mServiceManager;
  }

  public static void injectMGeneralInfo(DeviceAuthorizationChecker instance,
      GeneralInfo mGeneralInfo) {
    instance.mGeneralInfo = mGeneralInfo;
  }

  public static void injectMUserSettings(DeviceAuthorizationChecker instance,
      UserSettings mUserSettings) {
    instance.mUserSettings = mUserSettings;
  }

  public static void injectNavigationController(DeviceAuthorizationChecker instance,
      NavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
