/*
 * Dagger factory that builds PageViewAnalyticsRepositoryImpl objects from four providers: device
 * configuration, the page-view analytics API, the service manager and service reachability.
 * create() stores the providers. get() resolves all four at call time and passes them to
 * newInstance, which calls the constructor directly. No instance is cached here, so each get()
 * yields a new repository built from whatever the providers return at that moment.
 */
package com.evsanor.pressreader.android.core.repository;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.configuration.AppDeviceConfigurationJson;
import com.evsanor.pressreader.android.core.net.api.PageViewAnalyticsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageViewAnalyticsRepositoryImpl_Factory implements Factory<PageViewAnalyticsRepositoryImpl> {
  private final Provider<AppDeviceConfigurationJson> configProvider;

  private final Provider<PageViewAnalyticsService> apiProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<ServiceReachability> serviceReachabilityProvider;

  public PageViewAnalyticsRepositoryImpl_Factory(
      Provider<AppDeviceConfigurationJson> configProvider,
      Provider<PageViewAnalyticsService> apiProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<ServiceReachability> serviceReachabilityProvider) {
    this.configProvider = configProvider;
    this.apiProvider = apiProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.serviceReachabilityProvider = serviceReachabilityProvider;
  }

  @Override
  public PageViewAnalyticsRepositoryImpl get() {
    // Resolves the providers in the same order as the constructor parameters (config, API, service
    // manager, reachability). Reordering the parameters means updating this call and newInstance
    // together.
    return newInstance(configProvider.get(), apiProvider.get(), serviceManagerProvider.get(), serviceReachabilityProvider.get());
  }

  public static PageViewAnalyticsRepositoryImpl_Factory create(
      Provider<AppDeviceConfigurationJson> configProvider,
      Provider<PageViewAnalyticsService> apiProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<ServiceReachability> serviceReachabilityProvider) {
    return new PageViewAnalyticsRepositoryImpl_Factory(configProvider, apiProvider, serviceManagerProvider, serviceReachabilityProvider);
  }

  /**
   * Static entry point that skips the providers. It lets callers that already hold the
   * dependencies build the repository the same way get() does.
   */
  public static PageViewAnalyticsRepositoryImpl newInstance(AppDeviceConfigurationJson config,
      PageViewAnalyticsService api, ServiceManager serviceManager,
      ServiceReachability serviceReachability) {
    return new PageViewAnalyticsRepositoryImpl(config, api, serviceManager, serviceReachability);
  }
}
