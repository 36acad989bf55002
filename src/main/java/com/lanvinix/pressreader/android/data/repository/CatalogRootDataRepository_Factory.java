/*
 * Creates CatalogRootDataRepository instances for Dagger's Factory contract from eight providers:
 * publication remote and local data sources, a catalog resources remote source, four mappers and a
 * ResourcesManager. The factory holds only providers. get() asks each provider for a value in
 * declaration order and passes the eight results to newInstance, the one place the repository
 * constructor is called. create wraps the constructor, so building the factory either way has the
 * same effect.
 */
package com.lanvinix.pressreader.android.data.repository;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.lanvinix.pressreader.android.data.api.mapper.CatalogRootItemMapper;
import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper;
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSource;
import com.lanvinix.pressreader.android.data.database.mapper.CatalogRootItemCategoryLocalDtoMapper;
import com.lanvinix.pressreader.android.data.database.mapper.publication.PublicationItemLocalDtoMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogRootDataRepository_Factory implements Factory<CatalogRootDataRepository> {
  /**
   * Each field is final and set once in the constructor, so a factory stays bound to one set of
   * providers for its whole life.
   */
  private final Provider<PublicationsCatalogRemoteDataSource> remoteDataSourceProvider;

  private final Provider<PublicationsCatalogLocalDataSource> localDataSourceProvider;

  private final Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider;

  private final Provider<CatalogRootItemMapper> catalogRootItemMapperProvider;

  private final Provider<PublicationEntityMapper> publicationEntityMapperProvider;

  private final Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider;

  private final Provider<CatalogRootItemCategoryLocalDtoMapper> catalogRootItemCategoryLocalDtoMapperProvider;

  private final Provider<ResourcesManager> resourceManagerProvider;

  public CatalogRootDataRepository_Factory(Provider<PublicationsCatalogRemoteDataSource> remoteDataSourceProvider,
      Provider<PublicationsCatalogLocalDataSource> localDataSourceProvider,
      Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider,
      Provider<CatalogRootItemMapper> catalogRootItemMapperProvider,
      Provider<PublicationEntityMapper> publicationEntityMapperProvider,
      Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider,
      Provider<CatalogRootItemCategoryLocalDtoMapper> catalogRootItemCategoryLocalDtoMapperProvider,
      Provider<ResourcesManager> resourceManagerProvider) {
    // Stores the providers without calling them; dependency resolution, and any failure in it, is
    // put off until get().
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.catalogResourcesRemoteDataSourceProvider = catalogResourcesRemoteDataSourceProvider;
    this.catalogRootItemMapperProvider = catalogRootItemMapperProvider;
    this.publicationEntityMapperProvider = publicationEntityMapperProvider;
    this.publicationItemLocalDtoMapperProvider = publicationItemLocalDtoMapperProvider;
    this.catalogRootItemCategoryLocalDtoMapperProvider = catalogRootItemCategoryLocalDtoMapperProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public CatalogRootDataRepository get() {
    // Every call performs eight provider lookups and one constructor call, returning a new
    // repository each time; for example, three calls to get() produce three repository objects,
    // while whether their data sources are shared depends on each provider's own binding.
    return newInstance(remoteDataSourceProvider.get(), localDataSourceProvider.get(), catalogResourcesRemoteDataSourceProvider.get(), catalogRootItemMapperProvider.get(), publicationEntityMapperProvider.get(), publicationItemLocalDtoMapperProvider.get(), catalogRootItemCategoryLocalDtoMapperProvider.get(), resourceManagerProvider.get());
  }

  /**
   * Returns a new factory on each call; no instance is cached, unlike
   * IssueAccessDataRepository_Factory, which has no dependencies.
   */
  public static CatalogRootDataRepository_Factory create(Provider<PublicationsCatalogRemoteDataSource> remoteDataSourceProvider,
      Provider<PublicationsCatalogLocalDataSource> localDataSourceProvider,
      Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider,
      Provider<CatalogRootItemMapper> catalogRootItemMapperProvider,
      Provider<PublicationEntityMapper> publicationEntityMapperProvider,
      Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider,
      Provider<CatalogRootItemCategoryLocalDtoMapper> catalogRootItemCategoryLocalDtoMapperProvider,
      Provider<ResourcesManager> resourceManagerProvider) {
    return new CatalogRootDataRepository_Factory(remoteDataSourceProvider, localDataSourceProvider, catalogResourcesRemoteDataSourceProvider, catalogRootItemMapperProvider, publicationEntityMapperProvider, publicationItemLocalDtoMapperProvider, catalogRootItemCategoryLocalDtoMapperProvider, resourceManagerProvider);
  }

  /**
   * Builds the repository straight from eight ready objects without touching any provider; the
   * order must mirror the repository constructor's parameters.
   */
  public static CatalogRootDataRepository newInstance(PublicationsCatalogRemoteDataSource remoteDataSource, PublicationsCatalogLocalDataSource localDataSource, CatalogResourcesRemoteDataSource catalogResourcesRemoteDataSource, CatalogRootItemMapper catalogRootItemMapper, PublicationEntityMapper publicationEntityMapper, PublicationItemLocalDtoMapper publicationItemLocalDtoMapper, CatalogRootItemCategoryLocalDtoMapper catalogRootItemCategoryLocalDtoMapper, ResourcesManager resourceManager) {
    // Arguments pass through unchanged, and no null checks are done here; any such check would
    // have to happen in the repository constructor.
    return new CatalogRootDataRepository(remoteDataSource, localDataSource, catalogResourcesRemoteDataSource, catalogRootItemMapper, publicationEntityMapper, publicationItemLocalDtoMapper, catalogRootItemCategoryLocalDtoMapper, resourceManager);
  }
}
