/*
 * Produces a BooksMyLibraryRemoteDataSource by resolving a ServiceManager and a Gson from their
 * providers and passing both to BooksModule.provideBooksMyLibraryRemoteDataSource. get() does the
 * resolving and delegates to the static provide method, which can also be called directly with
 * ready instances; create() only wraps the constructor.
 */
package com.evsanor.pressreader.android.di;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory implements Factory<BooksMyLibraryRemoteDataSource> {
  private final BooksModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<Gson> gsonProvider;

  public BooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory(BooksModule module,
      Provider<ServiceManager> serviceManagerProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BooksMyLibraryRemoteDataSource get() {
    // Both providers are resolved on every call and no instance is kept, so repeated get() calls
    // build a new result unless the module itself returns a shared one.
    return provideBooksMyLibraryRemoteDataSource(module, serviceManagerProvider.get(), gsonProvider.get());
  }

  public static BooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory create(BooksModule module,
      Provider<ServiceManager> serviceManagerProvider, Provider<Gson> gsonProvider) {
    return new BooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory(module, serviceManagerProvider, gsonProvider);
  }

  public static BooksMyLibraryRemoteDataSource provideBooksMyLibraryRemoteDataSource(
      BooksModule instance, ServiceManager serviceManager, Gson gson) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksMyLibraryRemoteDataSource(serviceManager, gson));
  }
}
