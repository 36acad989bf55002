/*
 * Supplies CatalogRecentlyReadDataRepository objects for Dagger's Factory contract from six
 * providers: remote and local publication data sources, a ResourcesManager and three mappers.
 * Providers are stored at construction and resolved only inside get(), which passes one value from
 * each to newInstance, where the repository is constructed. The static create is an alternate
 * entry point that just calls the constructor.
 */
package com.lanvinix.pressreader.android.data.repository;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSource;
import com.lanvinix.pressreader.android.data.database.mapper.publication.PublicationItemLocalDtoMapper;
import com.lanvinix.pressreader.android.data.database.mapper.publication.RecentlyReadLocalDtoMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogRecentlyReadDataRepository_Factory implements Factory<CatalogRecentlyReadDataRepository> {
  /**
   * Unlike the issues and root repository factories, the remote data source comes first here; the
   * field, constructor, create and newInstance orders must all stay aligned with the repository
   * constructor.
   */
  private final Provider<PublicationsCatalogRemoteDataSource> remoteDataSourceProvider;

  private final Provider<PublicationEntityMapper> publicationEntityMapperProvider;

  private final Provider<PublicationsCatalogLocalDataSource> localDataSourceProvider;

  private final Provider<ResourcesManager> resourceManagerProvider;

  private final Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider;

  private final Provider<RecentlyReadLocalDtoMapper> recentlyReadLocalDtoMapperProvider;

  public CatalogRecentlyReadDataRepository_Factory(Provider<PublicationsCatalogRemoteDataSource> remoteDataSourceProvider,
      Provider<PublicationEntityMapper> publicationEntityMapperProvider,
      Provider<PublicationsCatalogLocalDataSource> localDataSourceProvider,
      Provider<ResourcesManager> resourceManagerProvider,
      Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider,
      Provider<RecentlyReadLocalDtoMapper> recentlyReadLocalDtoMapperProvider) {
    // Only assignments: providers are not invoked, so a provider whose dependency cannot be built
    // fails later, on the first get().
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.publicationEntityMapperProvider = publicationEntityMapperProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.publicationItemLocalDtoMapperProvider = publicationItemLocalDtoMapperProvider;
    this.recentlyReadLocalDtoMapperProvider = recentlyReadLocalDtoMapperProvider;
  }

  @Override
  public CatalogRecentlyReadDataRepository get() {
    // Resolves all six providers on every call, left to right, then constructs a fresh repository;
    // if any provider throws, no repository is built and the exception propagates out of get().
    return newInstance(remoteDataSourceProvider.get(), publicationEntityMapperProvider.get(), localDataSourceProvider.get(), resourceManagerProvider.get(), publicationItemLocalDtoMapperProvider.get(), recentlyReadLocalDtoMapperProvider.get());
  }

  /**
   * Equivalent to the public constructor; it returns a new factory on every call, not a shared
   * one.
   */
  public static CatalogRecentlyReadDataRepository_Factory create(Provider<PublicationsCatalogRemoteDataSource> remoteDataSourceProvider,
      Provider<PublicationEntityMapper> publicationEntityMapperProvider,
      Provider<PublicationsCatalogLocalDataSource> localDataSourceProvider,
      Provider<ResourcesManager> resourceManagerProvider,
      Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider,
      Provider<RecentlyReadLocalDtoMapper> recentlyReadLocalDtoMapperProvider) {
    return new CatalogRecentlyReadDataRepository_Factory(remoteDataSourceProvider, publicationEntityMapperProvider, localDataSourceProvider, resourceManagerProvider, publicationItemLocalDtoMapperProvider, recentlyReadLocalDtoMapperProvider);
  }

  /**
   * Builds the repository directly from ready objects, bypassing the providers; it is also the
   * only constructor call that get() uses.
   */
  public static CatalogRecentlyReadDataRepository newInstance(PublicationsCatalogRemoteDataSource remoteDataSource, PublicationEntityMapper publicationEntityMapper, PublicationsCatalogLocalDataSource localDataSource, ResourcesManager resourceManager, PublicationItemLocalDtoMapper publicationItemLocalDtoMapper, RecentlyReadLocalDtoMapper recentlyReadLocalDtoMapper) {
    return new CatalogRecentlyReadDataRepository(remoteDataSource, publicationEntityMapper, localDataSource, resourceManager, publicationItemLocalDtoMapper, recentlyReadLocalDtoMapper);
  }
}
