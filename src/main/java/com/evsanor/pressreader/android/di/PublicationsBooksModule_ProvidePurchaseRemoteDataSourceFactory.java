/*
 * Provides a PurchaseRemoteDataSource by resolving a ServiceManager and passing it to
 * PublicationsBooksModule.providePurchaseRemoteDataSource once per get() call, keeping no instance
 * between calls.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsBooksModule_ProvidePurchaseRemoteDataSourceFactory implements Factory<PurchaseRemoteDataSource> {
  private final PublicationsBooksModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  public PublicationsBooksModule_ProvidePurchaseRemoteDataSourceFactory(
      PublicationsBooksModule module, Provider<ServiceManager> serviceManagerProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public PurchaseRemoteDataSource get() {
    // The ServiceManager is fetched from its provider on every call rather than stored, so a later
    // call gets a different manager if that provider hands out new ones.
    return providePurchaseRemoteDataSource(module, serviceManagerProvider.get());
  }

  public static PublicationsBooksModule_ProvidePurchaseRemoteDataSourceFactory create(
      PublicationsBooksModule module, Provider<ServiceManager> serviceManagerProvider) {
    return new PublicationsBooksModule_ProvidePurchaseRemoteDataSourceFactory(module, serviceManagerProvider);
  }

  /**
   * Used by get() and usable on its own by callers that already hold a ServiceManager.
   */
  public static PurchaseRemoteDataSource providePurchaseRemoteDataSource(
      PublicationsBooksModule instance, ServiceManager serviceManager) {
    // A null from the module's method raises NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseRemoteDataSource(serviceManager));
  }
}
