/*
 * Dagger factory for ServiceReachability. get resolves a ReachabilityService and a ServiceManager
 * from their providers and hands both to newInstance, which calls the constructor.
 */
package com.evsanor.pressreader.android.core;

import com.evsanor.pressreader.android.core.net.ReachabilityService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceReachability_Factory implements Factory<ServiceReachability> {
  private final Provider<ReachabilityService> reachabilityServiceProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public ServiceReachability_Factory(Provider<ReachabilityService> reachabilityServiceProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.reachabilityServiceProvider = reachabilityServiceProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public ServiceReachability get() {
    // Each call resolves both providers again and builds a new ServiceReachability.
    return newInstance(reachabilityServiceProvider.get(), serviceManagerProvider.get());
  }

  public static ServiceReachability_Factory create(
      Provider<ReachabilityService> reachabilityServiceProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new ServiceReachability_Factory(reachabilityServiceProvider, serviceManagerProvider);
  }

  public static ServiceReachability newInstance(ReachabilityService reachabilityService,
      ServiceManager serviceManager) {
    // Can be used without providers when both dependencies are already at hand.
    return new ServiceReachability(reachabilityService, serviceManager);
  }
}
