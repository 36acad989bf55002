/*
 * Fills four fields on an article fragment: a view model factory, an advertisement framework, an
 * ads repository and an analytics service. The providers are stored once at construction. Every
 * injectMembers call fetches one value from each provider and hands it to the matching static
 * setter. The setters can also be called alone to set a single field from a value the caller
 * already holds.
 */
package com.evsanor.pressreader.android.flow.articles;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleFragment_MembersInjector implements MembersInjector<ArticleFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<AdvertisementFramework> advertisementFrameworkProvider;

  private final Provider<AdsRepository> adsRepositoryProvider;

  /**
   * Feeds the fragment field named analyticsTracker, which holds an analytics service.
   */
  private final Provider<AnalyticsService> analyticsTrackerProvider;

  public ArticleFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AdvertisementFramework> advertisementFrameworkProvider,
      Provider<AdsRepository> adsRepositoryProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    this.viewModelProvider = viewModelProvider;
    this.advertisementFrameworkProvider = advertisementFrameworkProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<ArticleFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AdvertisementFramework> advertisementFrameworkProvider,
      Provider<AdsRepository> adsRepositoryProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    return new ArticleFragment_MembersInjector(viewModelProvider, advertisementFrameworkProvider, adsRepositoryProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(ArticleFragment instance) {
    // Fetching and assigning go one field at a time, so if a later provider throws, the fields
    // already set stay set and the remaining ones keep their previous values.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectAdvertisementFramework(instance, advertisementFrameworkProvider.get());
    injectAdsRepository(instance, adsRepositoryProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Each setter writes its fragment field directly with no null check, so the fields cannot be
   * private and a null argument leaves the field null.
   */
  public static void injectViewModelProvider(ArticleFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectAdvertisementFramework(ArticleFragment instance,
      AdvertisementFramework advertisementFramework) {
    instance.advertisementFramework = advertisementFramework;
  }

  public static void injectAdsRepository(ArticleFragment instance, AdsRepository adsRepository) {
    instance.adsRepository = adsRepository;
  }

  public static void injectAnalyticsTracker(ArticleFragment instance,
      AnalyticsService analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
