/*
 * Supplies IssueCalendarMapper instances, pulling their CatalogResourcesRemoteDataSource from a
 * stored Provider. newInstance builds a mapper straight from a given data source without touching
 * any provider, for callers that already hold one.
 */
package com.lanvinix.pressreader.android.data.api.mapper.issue;

import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IssueCalendarMapper_Factory implements Factory<IssueCalendarMapper> {
  private final Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider;

  public IssueCalendarMapper_Factory(Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider) {
    this.catalogResourcesRemoteDataSourceProvider = catalogResourcesRemoteDataSourceProvider;
  }

  /**
   * A new mapper per call; the provider is asked each time rather than cached in this factory.
   */
  @Override
  public IssueCalendarMapper get() {
    return newInstance(catalogResourcesRemoteDataSourceProvider.get());
  }

  public static IssueCalendarMapper_Factory create(Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider) {
    return new IssueCalendarMapper_Factory(catalogResourcesRemoteDataSourceProvider);
  }

  public static IssueCalendarMapper newInstance(CatalogResourcesRemoteDataSource catalogResourcesRemoteDataSource) {
    return new IssueCalendarMapper(catalogResourcesRemoteDataSource);
  }
}
