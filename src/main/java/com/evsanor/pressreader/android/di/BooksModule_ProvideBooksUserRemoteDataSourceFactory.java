/*
 * Produces a BooksUserRemoteDataSource from the same ServiceManager and Gson inputs as the
 * my-library remote source, but calls BooksModule.provideBooksUserRemoteDataSource instead. get()
 * resolves both providers and hands them to the static provide method. The factory keeps only the
 * module and the two providers.
 */
package com.evsanor.pressreader.android.di;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.datasource.BooksUserRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBooksUserRemoteDataSourceFactory implements Factory<BooksUserRemoteDataSource> {
  private final BooksModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<Gson> gsonProvider;

  public BooksModule_ProvideBooksUserRemoteDataSourceFactory(BooksModule module,
      Provider<ServiceManager> serviceManagerProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BooksUserRemoteDataSource get() {
    // Each call fetches fresh values from both providers, so whether the ServiceManager or Gson is
    // shared depends on those providers, not on this factory.
    return provideBooksUserRemoteDataSource(module, serviceManagerProvider.get(), gsonProvider.get());
  }

  public static BooksModule_ProvideBooksUserRemoteDataSourceFactory create(BooksModule module,
      Provider<ServiceManager> serviceManagerProvider, Provider<Gson> gsonProvider) {
    return new BooksModule_ProvideBooksUserRemoteDataSourceFactory(module, serviceManagerProvider, gsonProvider);
  }

  public static BooksUserRemoteDataSource provideBooksUserRemoteDataSource(BooksModule instance,
      ServiceManager serviceManager, Gson gson) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksUserRemoteDataSource(serviceManager, gson));
  }
}
