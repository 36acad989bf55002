/*
 * Supplies ReadingMapService instances for Dagger's graph: get() pulls a ReadArticlesApi from the
 * stored provider on each call and hands it to newInstance, so every call builds a new service.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap;

import com.evsanor.pressreader.android.core.net.ReadArticlesApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReadingMapService_Factory implements Factory<ReadingMapService> {
  private final Provider<ReadArticlesApi> articlesApiProvider;

  public ReadingMapService_Factory(Provider<ReadArticlesApi> articlesApiProvider) {
    this.articlesApiProvider = articlesApiProvider;
  }

  @Override
  public ReadingMapService get() {
    return newInstance(articlesApiProvider.get());
  }

  public static ReadingMapService_Factory create(
      Provider<ReadArticlesApi> articlesApiProvider) {
    return new ReadingMapService_Factory(articlesApiProvider);
  }

  /**
   * Builds the service straight from an API instance, without going through a provider.
   */
  public static ReadingMapService newInstance(ReadArticlesApi articlesApi) {
    return new ReadingMapService(articlesApi);
  }
}
