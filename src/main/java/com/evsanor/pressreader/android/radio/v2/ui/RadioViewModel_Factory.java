/*
 * Builds RadioViewModel instances through constructor injection. One Provider is held for each of
 * the four constructor arguments. On every get(), a value is pulled from each and passed to
 * newInstance, which calls the constructor. create is a static alternative to the public
 * constructor. No instance is kept here, so each get() returns a new RadioViewModel unless the
 * caller caches it.
 */
package com.evsanor.pressreader.android.radio.v2.ui;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper;
import com.evsanor.pressreader.android.radio.v2.service.RadioServiceConnection;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RadioViewModel_Factory implements Factory<RadioViewModel> {
  private final Provider<RadioServiceConnection> serviceConnectionProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<ReadingMapHelper> readingMapHelperProvider;

  private final Provider<AnalyticsService> analyticsTrackerProvider;

  public RadioViewModel_Factory(Provider<RadioServiceConnection> serviceConnectionProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<ReadingMapHelper> readingMapHelperProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    this.serviceConnectionProvider = serviceConnectionProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.readingMapHelperProvider = readingMapHelperProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * The Provider values are passed in the constructor's parameter order: connection, service
   * manager, reading-map helper, analytics. Any change to the RadioViewModel constructor must be
   * mirrored here and in newInstance.
   */
  @Override
  public RadioViewModel get() {
    return newInstance(serviceConnectionProvider.get(), serviceManagerProvider.get(), readingMapHelperProvider.get(), analyticsTrackerProvider.get());
  }

  public static RadioViewModel_Factory create(
      Provider<RadioServiceConnection> serviceConnectionProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<ReadingMapHelper> readingMapHelperProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    return new RadioViewModel_Factory(serviceConnectionProvider, serviceManagerProvider, readingMapHelperProvider, analyticsTrackerProvider);
  }

  public static RadioViewModel newInstance(RadioServiceConnection serviceConnection,
      ServiceManager serviceManager, ReadingMapHelper readingMapHelper,
      AnalyticsService analyticsTracker) {
    return new RadioViewModel(serviceConnection, serviceManager, readingMapHelper, analyticsTracker);
  }
}
