/*
 * Produces a PurchaseRemoteDataSource from a single ServiceManager through
 * BooksModule.providePurchaseRemoteDataSource. get() resolves the provider and delegates to the
 * static provide method. The result can feed the repository's purchase parameter when that factory
 * is given this one as its provider.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvidePurchaseRemoteDataSourceFactory implements Factory<PurchaseRemoteDataSource> {
  private final BooksModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  public BooksModule_ProvidePurchaseRemoteDataSourceFactory(BooksModule module,
      Provider<ServiceManager> serviceManagerProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public PurchaseRemoteDataSource get() {
    // The ServiceManager provider is queried on every call, and nothing is memoised here.
    return providePurchaseRemoteDataSource(module, serviceManagerProvider.get());
  }

  public static BooksModule_ProvidePurchaseRemoteDataSourceFactory create(BooksModule module,
      Provider<ServiceManager> serviceManagerProvider) {
    return new BooksModule_ProvidePurchaseRemoteDataSourceFactory(module, serviceManagerProvider);
  }

  public static PurchaseRemoteDataSource providePurchaseRemoteDataSource(BooksModule instance,
      ServiceManager serviceManager) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseRemoteDataSource(serviceManager));
  }
}
