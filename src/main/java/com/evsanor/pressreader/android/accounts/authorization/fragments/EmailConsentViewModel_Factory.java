/*
 * Creates EmailConsentViewModel objects from a ServiceManager provider and an AnalyticsService
 * provider. get fetches one value from each and passes them to newInstance, which invokes the
 * constructor, so every call gives a new view model.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailConsentViewModel_Factory implements Factory<EmailConsentViewModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<AnalyticsService> analyticsTrackerProvider;

  public EmailConsentViewModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public EmailConsentViewModel get() {
    return newInstance(serviceManagerProvider.get(), analyticsTrackerProvider.get());
  }

  public static EmailConsentViewModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    return new EmailConsentViewModel_Factory(serviceManagerProvider, analyticsTrackerProvider);
  }

  /**
   * The analytics argument is named analyticsTracker here but has the type AnalyticsService; the
   * service manager comes first, matching the constructor.
   */
  public static EmailConsentViewModel newInstance(ServiceManager serviceManager,
      AnalyticsService analyticsTracker) {
    return new EmailConsentViewModel(serviceManager, analyticsTracker);
  }
}
