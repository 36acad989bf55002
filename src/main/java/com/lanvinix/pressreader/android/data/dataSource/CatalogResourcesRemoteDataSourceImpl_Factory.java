/*
 * Builds CatalogResourcesRemoteDataSourceImpl objects around a ServiceManager that the stored
 * Provider supplies on each get; newInstance offers the same construction for a ServiceManager the
 * caller already holds, without any provider.
 */
package com.lanvinix.pressreader.android.data.dataSource;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogResourcesRemoteDataSourceImpl_Factory implements Factory<CatalogResourcesRemoteDataSourceImpl> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public CatalogResourcesRemoteDataSourceImpl_Factory(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  /**
   * Nothing is cached, so each call returns a separate data source object.
   */
  @Override
  public CatalogResourcesRemoteDataSourceImpl get() {
    return newInstance(serviceManagerProvider.get());
  }

  public static CatalogResourcesRemoteDataSourceImpl_Factory create(Provider<ServiceManager> serviceManagerProvider) {
    return new CatalogResourcesRemoteDataSourceImpl_Factory(serviceManagerProvider);
  }

  public static CatalogResourcesRemoteDataSourceImpl newInstance(ServiceManager serviceManager) {
    return new CatalogResourcesRemoteDataSourceImpl(serviceManager);
  }
}
