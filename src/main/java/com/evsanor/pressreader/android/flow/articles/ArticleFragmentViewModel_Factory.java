/*
 * Builds article fragment view models from five dependency providers. The constructor, or create,
 * stores the providers. Each get call fetches one value from every provider and passes them to
 * newInstance, which calls the view model constructor directly. Whether two view models share a
 * dependency depends only on what each provider returns.
 */
package com.evsanor.pressreader.android.flow.articles;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticleFragmentViewModel_Factory implements Factory<ArticleFragmentViewModel> {
  private final Provider<AppConfiguration> applicationConfigurationProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<AdvertisementFramework> advertisementFrameworkProvider;

  private final Provider<AutoTranslationRepository> autoTranslationRepositoryProvider;

  /**
   * Stores the providers without calling them, so none of the dependencies is created until get
   * runs.
   */
  public ArticleFragmentViewModel_Factory(
      Provider<AppConfiguration> applicationConfigurationProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AdvertisementFramework> advertisementFrameworkProvider,
      Provider<AutoTranslationRepository> autoTranslationRepositoryProvider) {
    this.applicationConfigurationProvider = applicationConfigurationProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.advertisementFrameworkProvider = advertisementFrameworkProvider;
    this.autoTranslationRepositoryProvider = autoTranslationRepositoryProvider;
  }

  @Override
  public ArticleFragmentViewModel get() {
    // Every call asks all five providers again, in the order configuration, service manager,
    // analytics, advertisement, translation; if any provider throws, no view model is built and
    // the exception reaches the caller.
    return newInstance(applicationConfigurationProvider.get(), serviceManagerProvider.get(), analyticsServiceProvider.get(), advertisementFrameworkProvider.get(), autoTranslationRepositoryProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor, returning a fresh factory for the
   * given providers.
   */
  public static ArticleFragmentViewModel_Factory create(
      Provider<AppConfiguration> applicationConfigurationProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<AdvertisementFramework> advertisementFrameworkProvider,
      Provider<AutoTranslationRepository> autoTranslationRepositoryProvider) {
    return new ArticleFragmentViewModel_Factory(applicationConfigurationProvider, serviceManagerProvider, analyticsServiceProvider, advertisementFrameworkProvider, autoTranslationRepositoryProvider);
  }

  /**
   * Builds a view model from values the caller already holds, with no providers involved, so each
   * call yields a new view model around exactly those objects.
   */
  public static ArticleFragmentViewModel newInstance(AppConfiguration applicationConfiguration,
      ServiceManager serviceManager, AnalyticsService analyticsService,
      AdvertisementFramework advertisementFramework,
      AutoTranslationRepository autoTranslationRepository) {
    return new ArticleFragmentViewModel(applicationConfiguration, serviceManager, analyticsService, advertisementFramework, autoTranslationRepository);
  }
}
