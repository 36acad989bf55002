/*
 * Dagger factory that obtains a PageViewAnalyticsService from ApiModule, using an
 * OnlineServicesRetrofitProvider supplied through an injected Provider.
 */
package com.evsanor.pressreader.android.core.net.di;

import com.evsanor.pressreader.android.core.net.api.PageViewAnalyticsService;
import com.evsanor.pressreader.android.core.net.provider.OnlineServicesRetrofitProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidePageViewAnalyticsServiceFactory
    implements Factory<PageViewAnalyticsService> {
  private final ApiModule module;

  /**
   * Provider for the retrofit provider. It is asked for a value on every get(), not only once.
   */
  private final Provider<OnlineServicesRetrofitProvider> providerProvider;

  public ApiModule_ProvidePageViewAnalyticsServiceFactory(
      ApiModule module, Provider<OnlineServicesRetrofitProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public PageViewAnalyticsService get() {
    // No caching here: every call runs providePageViewAnalyticsService on the module with a
    // freshly resolved retrofit provider.
    return providePageViewAnalyticsService(module, providerProvider.get());
  }

  public static ApiModule_ProvidePageViewAnalyticsServiceFactory create(
      ApiModule module, Provider<OnlineServicesRetrofitProvider> providerProvider) {
    return new ApiModule_ProvidePageViewAnalyticsServiceFactory(module, providerProvider);
  }

  /**
   * Calls the module method directly with caller-supplied values. A null result triggers a
   * NullPointerException from checkNotNullFromProvides.
   */
  public static PageViewAnalyticsService providePageViewAnalyticsService(
      ApiModule instance, OnlineServicesRetrofitProvider provider) {
    return Preconditions.checkNotNullFromProvides(
        instance.providePageViewAnalyticsService(provider));
  }
}
