/*
 * Dagger factory that builds an ArticlesViewModel from an AnalyticsService provider and an
 * AdvertisementFramework provider. The static create method wraps the two providers in a factory.
 * Each get() call asks both providers for a value and passes them to newInstance, which calls the
 * constructor directly.
 */
package com.evsanor.pressreader.android.reading.nativeflow.articlesview;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticlesViewModel_Factory implements Factory<ArticlesViewModel> {
  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<AdvertisementFramework> advertisementFrameworkProvider;

  public ArticlesViewModel_Factory(Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AdvertisementFramework> advertisementFrameworkProvider) {
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.advertisementFrameworkProvider = advertisementFrameworkProvider;
  }

  @Override
  public ArticlesViewModel get() {
    // Reads both providers on every call, so whether instances are shared depends on how the
    // providers are scoped.
    return newInstance(analyticsServiceProvider.get(), advertisementFrameworkProvider.get());
  }

  public static ArticlesViewModel_Factory create(
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AdvertisementFramework> advertisementFrameworkProvider) {
    return new ArticlesViewModel_Factory(analyticsServiceProvider, advertisementFrameworkProvider);
  }

  public static ArticlesViewModel newInstance(AnalyticsService analyticsService,
      AdvertisementFramework advertisementFramework) {
    return new ArticlesViewModel(analyticsService, advertisementFramework);
  }
}
