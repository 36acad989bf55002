/*
 * Builds OnlineServicesAccessTokenProvider instances for the injection graph: get() pulls a
 * ServiceManager and a ServiceReachability from the two providers and hands them to newInstance,
 * which calls the constructor. Both providers are asked again on each get(), so whether the
 * dependencies are shared depends on how those providers are scoped, not on this factory.
 */
package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds an OnlineServicesAccessTokenProvider, taking the service manager and
 * reachability from their providers on every get().
 */
public final class OnlineServicesAccessTokenProvider_Factory implements Factory<OnlineServicesAccessTokenProvider> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<ServiceReachability> serviceReachabilityProvider;

  public OnlineServicesAccessTokenProvider_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<ServiceReachability> serviceReachabilityProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.serviceReachabilityProvider = serviceReachabilityProvider;
  }

  @Override
  public OnlineServicesAccessTokenProvider get() {
    return newInstance(serviceManagerProvider.get(), serviceReachabilityProvider.get());
  }

  /**
   * create only wraps the providers; nothing is resolved until get() is called.
   */
  public static OnlineServicesAccessTokenProvider_Factory create(
      Provider<ServiceManager> serviceManagerProvider,
      Provider<ServiceReachability> serviceReachabilityProvider) {
    return new OnlineServicesAccessTokenProvider_Factory(serviceManagerProvider, serviceReachabilityProvider);
  }

  /**
   * newInstance lets a caller that already holds both dependencies build the token provider
   * without going through any Provider.
   */
  public static OnlineServicesAccessTokenProvider newInstance(ServiceManager serviceManager,
      ServiceReachability serviceReachability) {
    return new OnlineServicesAccessTokenProvider(serviceManager, serviceReachability);
  }
}
