/*
 * Supplies AnalyticsService instances to Dagger. get() reads the current tracker set from the
 * provider and passes it to newInstance, and the static create and newInstance methods build the
 * factory or the service directly.
 */
package com.evsanor.pressreader.android.core.analytics;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class AnalyticsService_Factory implements Factory<AnalyticsService> {
  private final Provider<Set<AnalyticsTracker>> registeredTrackersProvider;

  public AnalyticsService_Factory(Provider<Set<AnalyticsTracker>> registeredTrackersProvider) {
    this.registeredTrackersProvider = registeredTrackersProvider;
  }

  @Override
  public AnalyticsService get() {
    // The provider is asked on every call, so each get() builds a new AnalyticsService from
    // whatever set the provider returns at that moment.
    return newInstance(registeredTrackersProvider.get());
  }

  public static AnalyticsService_Factory create(
      Provider<Set<AnalyticsTracker>> registeredTrackersProvider) {
    return new AnalyticsService_Factory(registeredTrackersProvider);
  }

  public static AnalyticsService newInstance(Set<AnalyticsTracker> registeredTrackers) {
    return new AnalyticsService(registeredTrackers);
  }
}
