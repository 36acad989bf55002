/*
 * Makes flow router view models from two providers, one for an article preview layout manager and
 * one for app configuration. get fetches both values on every call and passes them to newInstance,
 * which calls the view model constructor.
 */
package com.evsanor.pressreader.android.flow.base;

import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlowRouterViewModel_Factory implements Factory<FlowRouterViewModel> {
  private final Provider<ArticlePreviewLayoutManager> articlePreviewLayoutManagerProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  public FlowRouterViewModel_Factory(
      Provider<ArticlePreviewLayoutManager> articlePreviewLayoutManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.articlePreviewLayoutManagerProvider = articlePreviewLayoutManagerProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  @Override
  public FlowRouterViewModel get() {
    // The layout manager is fetched before the configuration; if either provider throws, no view
    // model is created.
    return newInstance(articlePreviewLayoutManagerProvider.get(), appConfigurationProvider.get());
  }

  public static FlowRouterViewModel_Factory create(
      Provider<ArticlePreviewLayoutManager> articlePreviewLayoutManagerProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new FlowRouterViewModel_Factory(articlePreviewLayoutManagerProvider, appConfigurationProvider);
  }

  /**
   * Builds a view model from ready values without any provider, so each call wraps exactly the
   * objects passed in.
   */
  public static FlowRouterViewModel newInstance(
      ArticlePreviewLayoutManager articlePreviewLayoutManager,
      AppConfiguration appConfiguration) {
    return new FlowRouterViewModel(articlePreviewLayoutManager, appConfiguration);
  }
}
