/*
 * Dagger factory that builds a DownloadedArticlesRepository from a DownloadedArticlesDbAdapter
 * supplied by a Provider. create wraps the provider in a factory, and get asks the provider for an
 * adapter on every call and passes it to newInstance. newInstance calls the repository constructor
 * directly, so each get returns a new repository.
 */
package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.core.catalog.trx.DownloadedArticlesDbAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadedArticlesRepository_Factory implements Factory<DownloadedArticlesRepository> {
  private final Provider<DownloadedArticlesDbAdapter> downloadedArticlesDbAdapterProvider;

  public DownloadedArticlesRepository_Factory(
      Provider<DownloadedArticlesDbAdapter> downloadedArticlesDbAdapterProvider) {
    this.downloadedArticlesDbAdapterProvider = downloadedArticlesDbAdapterProvider;
  }

  @Override
  public DownloadedArticlesRepository get() {
    return newInstance(downloadedArticlesDbAdapterProvider.get());
  }

  public static DownloadedArticlesRepository_Factory create(
      Provider<DownloadedArticlesDbAdapter> downloadedArticlesDbAdapterProvider) {
    return new DownloadedArticlesRepository_Factory(downloadedArticlesDbAdapterProvider);
  }

  public static DownloadedArticlesRepository newInstance(
      DownloadedArticlesDbAdapter downloadedArticlesDbAdapter) {
    return new DownloadedArticlesRepository(downloadedArticlesDbAdapter);
  }
}
