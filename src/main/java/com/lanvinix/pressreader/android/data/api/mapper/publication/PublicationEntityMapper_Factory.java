/*
 * Supplies PublicationEntityMapper instances, each built from the CatalogResourcesRemoteDataSource
 * that the stored Provider returns at the moment get is called. create returns a new factory per
 * call, unlike BookEntityMapper_Factory, which shares one.
 */
package com.lanvinix.pressreader.android.data.api.mapper.publication;

import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationEntityMapper_Factory implements Factory<PublicationEntityMapper> {
  private final Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider;

  public PublicationEntityMapper_Factory(Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider) {
    this.catalogResourcesRemoteDataSourceProvider = catalogResourcesRemoteDataSourceProvider;
  }

  /**
   * No caching here: two calls give two mappers, which share one data source only if the provider
   * returns the same object.
   */
  @Override
  public PublicationEntityMapper get() {
    return newInstance(catalogResourcesRemoteDataSourceProvider.get());
  }

  public static PublicationEntityMapper_Factory create(Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider) {
    return new PublicationEntityMapper_Factory(catalogResourcesRemoteDataSourceProvider);
  }

  public static PublicationEntityMapper newInstance(CatalogResourcesRemoteDataSource catalogResourcesRemoteDataSource) {
    return new PublicationEntityMapper(catalogResourcesRemoteDataSource);
  }
}
