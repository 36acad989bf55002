/*
 * Supplies IssueInfoEntityMapper instances from a stored Provider of
 * CatalogResourcesRemoteDataSource; create and the constructor do the same thing, and get and
 * newInstance both return a fresh mapper.
 */
package com.lanvinix.pressreader.android.data.api.mapper.issue;

import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IssueInfoEntityMapper_Factory implements Factory<IssueInfoEntityMapper> {
  private final Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider;

  public IssueInfoEntityMapper_Factory(Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider) {
    this.catalogResourcesRemoteDataSourceProvider = catalogResourcesRemoteDataSourceProvider;
  }

  /**
   * The data source is resolved only in this call, so a failing provider throws here, not in
   * create.
   */
  @Override
  public IssueInfoEntityMapper get() {
    return newInstance(catalogResourcesRemoteDataSourceProvider.get());
  }

  public static IssueInfoEntityMapper_Factory create(Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider) {
    return new IssueInfoEntityMapper_Factory(catalogResourcesRemoteDataSourceProvider);
  }

  public static IssueInfoEntityMapper newInstance(CatalogResourcesRemoteDataSource catalogResourcesRemoteDataSource) {
    return new IssueInfoEntityMapper(catalogResourcesRemoteDataSource);
  }
}
