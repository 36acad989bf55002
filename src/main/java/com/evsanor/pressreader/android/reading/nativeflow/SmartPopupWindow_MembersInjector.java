/*
 * Fills three dependency fields of a SmartPopupWindow after construction, following the Dagger
 * MembersInjector contract. Providers are captured by the constructor or the static create
 * factory, and injectMembers calls get() on each one and passes the result to a static setter that
 * assigns the window's field directly.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SmartPopupWindow_MembersInjector implements MembersInjector<SmartPopupWindow> {
  // Held unresolved; each Provider is resolved only when injectMembers runs, once per call.
  private final Provider<CollectionsDataService> mCollectionsServiceProvider;

  private final Provider<AppConfiguration> mAppConfigurationProvider;

  private final Provider<UserSettings> userSettingsProvider;

  public SmartPopupWindow_MembersInjector(
      Provider<CollectionsDataService> mCollectionsServiceProvider,
      Provider<AppConfiguration> mAppConfigurationProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.mCollectionsServiceProvider = mCollectionsServiceProvider;
    this.mAppConfigurationProvider = mAppConfigurationProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  public static MembersInjector<SmartPopupWindow> create(
      Provider<CollectionsDataService> mCollectionsServiceProvider,
      Provider<AppConfiguration> mAppConfigurationProvider,
      Provider<UserSettings> userSettingsProvider) {
    return new SmartPopupWindow_MembersInjector(mCollectionsServiceProvider, mAppConfigurationProvider, userSettingsProvider);
  }

  @Override
  public void injectMembers(SmartPopupWindow instance) {
    // Assignment follows field declaration order, so a Provider that throws leaves the later
    // fields unset.
    injectMCollectionsService(instance, mCollectionsServiceProvider.get());
    injectMAppConfiguration(instance, mAppConfigurationProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
  }

  public static void injectMCollectionsService(SmartPopupWindow instance,
      CollectionsDataService mCollectionsService) {
    // Direct field write, so these fields must be visible from this package rather than private.
    instance.mCollectionsService = mCollectionsService;
  }

  public static void injectMAppConfiguration(SmartPopupWindow instance,
      AppConfiguration mAppConfiguration) {
    instance.mAppConfiguration = mAppConfiguration;
  }

  // Accepts null without a check, like the other setters.
  public static void injectUserSettings(SmartPopupWindow instance, UserSettings userSettings) {
    instance.userSettings = userSettings;
  }
}
