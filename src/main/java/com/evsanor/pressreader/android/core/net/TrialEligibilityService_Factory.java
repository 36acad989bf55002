/*
 * Supplies TrialEligibilityService for dependency injection: get() fetches a ServiceManager from
 * the provider on every call and passes it to newInstance, so each get() builds a new service,
 * while create wraps a provider in a factory.
 */
package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrialEligibilityService_Factory implements Factory<TrialEligibilityService> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public TrialEligibilityService_Factory(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public TrialEligibilityService get() {
    return newInstance(serviceManagerProvider.get());
  }

  public static TrialEligibilityService_Factory create(
      Provider<ServiceManager> serviceManagerProvider) {
    return new TrialEligibilityService_Factory(serviceManagerProvider);
  }

  /**
   * Builds the service straight from a ServiceManager, without a provider.
   */
  public static TrialEligibilityService newInstance(ServiceManager serviceManager) {
    return new TrialEligibilityService(serviceManager);
  }
}
