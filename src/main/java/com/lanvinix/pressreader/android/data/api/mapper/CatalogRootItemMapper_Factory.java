/*
 * Supplies CatalogRootItemMapper instances to Dagger, taking the CatalogResourcesRemoteDataSource
 * from a Provider held since construction. create only wraps the provider; nothing is resolved
 * until get runs.
 */
package com.lanvinix.pressreader.android.data.api.mapper;

import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogRootItemMapper_Factory implements Factory<CatalogRootItemMapper> {
  private final Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider;

  public CatalogRootItemMapper_Factory(Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider) {
    this.catalogResourcesRemoteDataSourceProvider = catalogResourcesRemoteDataSourceProvider;
  }

  /**
   * Every call resolves the provider again and builds a new mapper, so whether mappers share one
   * data source is decided by the provider's binding, not here.
   */
  @Override
  public CatalogRootItemMapper get() {
    return newInstance(catalogResourcesRemoteDataSourceProvider.get());
  }

  public static CatalogRootItemMapper_Factory create(Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider) {
    return new CatalogRootItemMapper_Factory(catalogResourcesRemoteDataSourceProvider);
  }

  public static CatalogRootItemMapper newInstance(CatalogResourcesRemoteDataSource catalogResourcesRemoteDataSource) {
    return new CatalogRootItemMapper(catalogResourcesRemoteDataSource);
  }
}
