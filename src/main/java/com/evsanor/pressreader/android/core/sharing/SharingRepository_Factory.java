/*
 * Builds SharingRepository objects for Dagger from three providers. Each get() call takes one
 * value from every provider and hands them to the static newInstance, which calls the constructor.
 * The order is the sharing use case, then the newspaper adapter, then the analytics service.
 * create only wraps the providers in a new factory and builds nothing until get() runs.
 */
package com.evsanor.pressreader.android.core.sharing;

import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharingRepository_Factory implements Factory<SharingRepository> {
  private final Provider<SharingUseCase> sharingUseCaseProvider;

  private final Provider<NewspaperDbAdapter> newspaperProvider;

  private final Provider<AnalyticsService> analyticsTrackerProvider;

  public SharingRepository_Factory(Provider<SharingUseCase> sharingUseCaseProvider,
      Provider<NewspaperDbAdapter> newspaperProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    this.sharingUseCaseProvider = sharingUseCaseProvider;
    this.newspaperProvider = newspaperProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  @Override
  public SharingRepository get() {
    // Providers are read on every call, so each get() constructs a new repository. Whether its
    // dependencies are shared between calls depends on how each provider is scoped, not on this
    // factory.
    return newInstance(sharingUseCaseProvider.get(), newspaperProvider.get(), analyticsTrackerProvider.get());
  }

  public static SharingRepository_Factory create(
      Provider<SharingUseCase> sharingUseCaseProvider,
      Provider<NewspaperDbAdapter> newspaperProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    return new SharingRepository_Factory(sharingUseCaseProvider, newspaperProvider, analyticsTrackerProvider);
  }

  public static SharingRepository newInstance(SharingUseCase sharingUseCase,
      NewspaperDbAdapter newspaper, AnalyticsService analyticsTracker) {
    // The arguments are passed by position, so their order must track the constructor's.
    return new SharingRepository(sharingUseCase, newspaper, analyticsTracker);
  }
}
