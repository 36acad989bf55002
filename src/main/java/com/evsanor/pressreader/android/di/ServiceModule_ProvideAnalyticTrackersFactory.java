/*
 * Supplies the set of analytics trackers to a Dagger graph. get() pulls a DebugToConsoleTracker
 * from its provider and hands it to the ServiceModule method that builds the set, and the static
 * helper checks that the result is not null.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker;
import com.evsanor.pressreader.android.core.analytics.DebugToConsoleTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class ServiceModule_ProvideAnalyticTrackersFactory implements Factory<Set<AnalyticsTracker>> {
  private final ServiceModule module;

  private final Provider<DebugToConsoleTracker> trackerProvider;

  public ServiceModule_ProvideAnalyticTrackersFactory(ServiceModule module,
      Provider<DebugToConsoleTracker> trackerProvider) {
    this.module = module;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public Set<AnalyticsTracker> get() {
    // The tracker provider is asked again on every call, so whether sets share a tracker instance
    // depends on that provider's scope.
    return provideAnalyticTrackers(module, trackerProvider.get());
  }

  public static ServiceModule_ProvideAnalyticTrackersFactory create(ServiceModule module,
      Provider<DebugToConsoleTracker> trackerProvider) {
    return new ServiceModule_ProvideAnalyticTrackersFactory(module, trackerProvider);
  }

  public static Set<AnalyticsTracker> provideAnalyticTrackers(ServiceModule module,
      DebugToConsoleTracker tracker) {
    // A null set from the module throws NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(module.provideAnalyticTrackers(tracker));
  }
}
