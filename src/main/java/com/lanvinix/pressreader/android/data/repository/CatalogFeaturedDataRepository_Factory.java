/*
 * Builds CatalogFeaturedDataRepository objects for Dagger from six providers: local and remote
 * featured sources, the local publication catalog source, a local item mapper, an entity mapper
 * and a resources manager. create() wraps the providers in a new factory, and get() resolves each
 * one at call time. newInstance() hands the values to the repository constructor, so each get()
 * gives a new repository.
 */
package com.lanvinix.pressreader.android.data.repository;

import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource;
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedLocalDataSource;
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedRemoteDataSource;
import com.lanvinix.pressreader.android.data.database.mapper.publication.PublicationItemLocalDtoMapper;
import com.evsanor.pressreader.android.core.ResourcesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogFeaturedDataRepository_Factory implements Factory<CatalogFeaturedDataRepository> {
  /**
   * The local featured source comes before the remote one, the reverse of the favorites factory's
   * order, so argument lists cannot be copied between the two.
   */
  private final Provider<FeaturedLocalDataSource> featuredLocalDataSourceProvider;

  private final Provider<FeaturedRemoteDataSource> featuredRemoteDataSourceProvider;

  private final Provider<PublicationsCatalogLocalDataSource> publicationLocalDataSourceProvider;

  private final Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider;

  private final Provider<PublicationEntityMapper> publicationEntityMapperProvider;

  private final Provider<ResourcesManager> resourceManagerProvider;

  /**
   * Stores the six providers without resolving or checking them; nothing is fetched until get()
   * runs.
   */
  public CatalogFeaturedDataRepository_Factory(
      Provider<FeaturedLocalDataSource> featuredLocalDataSourceProvider,
      Provider<FeaturedRemoteDataSource> featuredRemoteDataSourceProvider,
      Provider<PublicationsCatalogLocalDataSource> publicationLocalDataSourceProvider,
      Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider,
      Provider<PublicationEntityMapper> publicationEntityMapperProvider,
      Provider<ResourcesManager> resourceManagerProvider) {
    this.featuredLocalDataSourceProvider = featuredLocalDataSourceProvider;
    this.featuredRemoteDataSourceProvider = featuredRemoteDataSourceProvider;
    this.publicationLocalDataSourceProvider = publicationLocalDataSourceProvider;
    this.publicationItemLocalDtoMapperProvider = publicationItemLocalDtoMapperProvider;
    this.publicationEntityMapperProvider = publicationEntityMapperProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public CatalogFeaturedDataRepository get() {
    // Each provider is asked once per get(), left to right; an exception from one stops the build
    // and leaves the later providers uncalled.
    return newInstance(featuredLocalDataSourceProvider.get(), featuredRemoteDataSourceProvider.get(), publicationLocalDataSourceProvider.get(), publicationItemLocalDtoMapperProvider.get(), publicationEntityMapperProvider.get(), resourceManagerProvider.get());
  }

  public static CatalogFeaturedDataRepository_Factory create(
      Provider<FeaturedLocalDataSource> featuredLocalDataSourceProvider,
      Provider<FeaturedRemoteDataSource> featuredRemoteDataSourceProvider,
      Provider<PublicationsCatalogLocalDataSource> publicationLocalDataSourceProvider,
      Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider,
      Provider<PublicationEntityMapper> publicationEntityMapperProvider,
      Provider<ResourcesManager> resourceManagerProvider) {
    // Returns a new factory on every call rather than a shared one, since each factory holds its
    // own providers.
    return new CatalogFeaturedDataRepository_Factory(featuredLocalDataSourceProvider, featuredRemoteDataSourceProvider, publicationLocalDataSourceProvider, publicationItemLocalDtoMapperProvider, publicationEntityMapperProvider, resourceManagerProvider);
  }

  /**
   * Parameters map one to one onto the repository constructor in the same positions;
   * publicationItemLocalDto carries the PublicationItemLocalDtoMapper.
   */
  public static CatalogFeaturedDataRepository newInstance(
      FeaturedLocalDataSource featuredLocalDataSource,
      FeaturedRemoteDataSource featuredRemoteDataSource,
      PublicationsCatalogLocalDataSource publicationLocalDataSource,
      PublicationItemLocalDtoMapper publicationItemLocalDto,
      PublicationEntityMapper publicationEntityMapper, ResourcesManager resourceManager) {
    return new CatalogFeaturedDataRepository(featuredLocalDataSource, featuredRemoteDataSource, publicationLocalDataSource, publicationItemLocalDto, publicationEntityMapper, resourceManager);
  }
}
