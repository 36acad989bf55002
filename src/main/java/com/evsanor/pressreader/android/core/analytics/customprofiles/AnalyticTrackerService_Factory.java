/*
 * Supplies AnalyticTrackerService instances to Dagger. get() pulls a Context from the provider and
 * passes it to newInstance, and create and newInstance build the factory or the service directly.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticTrackerService_Factory implements Factory<AnalyticTrackerService> {
  private final Provider<Context> contextProvider;

  public AnalyticTrackerService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticTrackerService get() {
    // The provider is queried on every call, so each get() constructs a separate
    // AnalyticTrackerService.
    return newInstance(contextProvider.get());
  }

  public static AnalyticTrackerService_Factory create(Provider<Context> contextProvider) {
    return new AnalyticTrackerService_Factory(contextProvider);
  }

  public static AnalyticTrackerService newInstance(Context context) {
    return new AnalyticTrackerService(context);
  }
}
