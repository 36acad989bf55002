/*
 * Supplies a BooksMyLibraryRemoteDataSource to the Dagger graph, built by PublicationsBooksModule
 * from a ServiceManager and a Gson. get() resolves both from their providers and calls the static
 * provideBooksMyLibraryRemoteDataSource, which rejects a null result.
 */
package com.evsanor.pressreader.android.di;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublicationsBooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory implements Factory<BooksMyLibraryRemoteDataSource> {
  private final PublicationsBooksModule module;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<Gson> gsonProvider;

  public PublicationsBooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory(
      PublicationsBooksModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.serviceManagerProvider = serviceManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BooksMyLibraryRemoteDataSource get() {
    // The ServiceManager is read before the Gson, and both are read fresh on each get(). This
    // factory caches neither them nor the data source it returns.
    return provideBooksMyLibraryRemoteDataSource(module, serviceManagerProvider.get(), gsonProvider.get());
  }

  public static PublicationsBooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory create(
      PublicationsBooksModule module, Provider<ServiceManager> serviceManagerProvider,
      Provider<Gson> gsonProvider) {
    return new PublicationsBooksModule_ProvideBooksMyLibraryRemoteDataSourceFactory(module, serviceManagerProvider, gsonProvider);
  }

  public static BooksMyLibraryRemoteDataSource provideBooksMyLibraryRemoteDataSource(
      PublicationsBooksModule instance, ServiceManager serviceManager, Gson gson) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so the
    // graph never holds a null data source from this factory.
    return Preconditions.checkNotNullFromProvides(instance.provideBooksMyLibraryRemoteDataSource(serviceManager, gson));
  }
}
