/*
 * Supplies a PublicationsCatalogRepository by passing a resolved
 * PublicationsCatalogRemoteDataSource to PublicationsModule.providePublicationsCatalogRepository.
 * Nothing is built at construction; each get() resolves the data source and calls the module
 * again.
 */
package com.evsanor.pressreader.android.di;

import com.evsanor.pressreader.android.v3.catalog.data.PublicationsCatalogRepository;
import com.evsanor.pressreader.android.v3.catalog.data.dataSource.PublicationsCatalogRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PublicationsModule_ProvidePublicationsCatalogRepositoryFactory implements Factory<PublicationsCatalogRepository> {
  private final PublicationsModule module;

  /**
   * The repository's only input.
   */
  private final Provider<PublicationsCatalogRemoteDataSource> publicationsCatalogRemoteDataSourceProvider;

  public PublicationsModule_ProvidePublicationsCatalogRepositoryFactory(
      PublicationsModule module,
      Provider<PublicationsCatalogRemoteDataSource> publicationsCatalogRemoteDataSourceProvider) {
    this.module = module;
    this.publicationsCatalogRemoteDataSourceProvider = publicationsCatalogRemoteDataSourceProvider;
  }

  @Override
  public PublicationsCatalogRepository get() {
    // The data source provider is asked on every call, so this class reuses a data source across
    // calls only if that provider does.
    return providePublicationsCatalogRepository(module, publicationsCatalogRemoteDataSourceProvider.get());
  }

  public static PublicationsModule_ProvidePublicationsCatalogRepositoryFactory create(
      PublicationsModule module,
      Provider<PublicationsCatalogRemoteDataSource> publicationsCatalogRemoteDataSourceProvider) {
    return new PublicationsModule_ProvidePublicationsCatalogRepositoryFactory(module, publicationsCatalogRemoteDataSourceProvider);
  }

  /**
   * Lets a caller that already has the remote data source build the repository without a provider;
   * get() uses the same path.
   */
  public static PublicationsCatalogRepository providePublicationsCatalogRepository(
      PublicationsModule instance,
      PublicationsCatalogRemoteDataSource publicationsCatalogRemoteDataSource) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePublicationsCatalogRepository(publicationsCatalogRemoteDataSource));
  }
}
