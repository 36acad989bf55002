/*
 * Dagger members injector that fills Session's two @Inject fields. injectMembers resolves
 * UserSettings and AnalyticsService from their providers and writes each one through a static
 * helper that assigns the field directly.
 */
package com.evsanor.pressreader.android.core;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.UserSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Session_MembersInjector implements MembersInjector<Session> {
  private final Provider<UserSettings> mSettingsProvider;

  private final Provider<AnalyticsService> mAnalyticsTrackerProvider;

  public Session_MembersInjector(Provider<UserSettings> mSettingsProvider,
      Provider<AnalyticsService> mAnalyticsTrackerProvider) {
    this.mSettingsProvider = mSettingsProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
  }

  public static MembersInjector<Session> create(Provider<UserSettings> mSettingsProvider,
      Provider<AnalyticsService> mAnalyticsTrackerProvider) {
    return new Session_MembersInjector(mSettingsProvider, mAnalyticsTrackerProvider);
  }

  @Override
  public void injectMembers(Session instance) {
    // Each call pulls fresh values from the providers and overwrites any fields already set.
    injectMSettings(instance, mSettingsProvider.get());
    injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
  }

  /**
   * Works only because Session's fields are not private and both classes share a package.
   */
  public static void injectMSettings(Session instance, UserSettings mSettings) {
    instance.mSettings = mSettings;
  }

  public static void injectMAnalyticsTracker(Session instance,
      AnalyticsService mAnalyticsTracker) {
    instance.mAnalyticsTracker = mAnalyticsTracker;
  }
}
