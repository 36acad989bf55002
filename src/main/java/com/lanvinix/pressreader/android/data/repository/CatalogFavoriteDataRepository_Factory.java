/*
 * Builds CatalogFavoriteDataRepository objects for Dagger from seven providers. These cover the
 * remote and local favorites sources, the remote and local publication catalog sources, a local
 * item mapper, an entity mapper and a resources manager. create() wraps the providers in a new
 * factory, get() pulls one value from each provider, and newInstance() passes those values
 * straight to the repository constructor. The factory keeps no other state, so each get() returns
 * a separate repository while sharing whatever the providers themselves share.
 */
package com.lanvinix.pressreader.android.data.repository;

import com.lanvinix.pressreader.android.data.api.mapper.publication.PublicationEntityMapper;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSource;
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoriteLocalDataSource;
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoritesRemoteDataSource;
import com.lanvinix.pressreader.android.data.database.mapper.publication.PublicationItemLocalDtoMapper;
import com.evsanor.pressreader.android.core.ResourcesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogFavoriteDataRepository_Factory implements Factory<CatalogFavoriteDataRepository> {
  /**
   * The favorites sources come first and the publication sources later, and this order is repeated
   * in the constructor, create(), get() and newInstance().
   */
  private final Provider<FavoritesRemoteDataSource> favoriteRemoteDataSourceProvider;

  private final Provider<FavoriteLocalDataSource> favoriteLocalDataSourceProvider;

  private final Provider<ResourcesManager> resourceManagerProvider;

  private final Provider<PublicationsCatalogRemoteDataSource> publicationRemoteDataSourceProvider;

  private final Provider<PublicationsCatalogLocalDataSource> publicationLocalDataSourceProvider;

  private final Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider;

  private final Provider<PublicationEntityMapper> publicationEntityMapperProvider;

  /**
   * Keeps the seven providers unchanged and checks none of them; a null provider shows up only as
   * a NullPointerException when get() reaches it.
   */
  public CatalogFavoriteDataRepository_Factory(
      Provider<FavoritesRemoteDataSource> favoriteRemoteDataSourceProvider,
      Provider<FavoriteLocalDataSource> favoriteLocalDataSourceProvider,
      Provider<ResourcesManager> resourceManagerProvider,
      Provider<PublicationsCatalogRemoteDataSource> publicationRemoteDataSourceProvider,
      Provider<PublicationsCatalogLocalDataSource> publicationLocalDataSourceProvider,
      Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider,
      Provider<PublicationEntityMapper> publicationEntityMapperProvider) {
    this.favoriteRemoteDataSourceProvider = favoriteRemoteDataSourceProvider;
    this.favoriteLocalDataSourceProvider = favoriteLocalDataSourceProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.publicationRemoteDataSourceProvider = publicationRemoteDataSourceProvider;
    this.publicationLocalDataSourceProvider = publicationLocalDataSourceProvider;
    this.publicationItemLocalDtoMapperProvider = publicationItemLocalDtoMapperProvider;
    this.publicationEntityMapperProvider = publicationEntityMapperProvider;
  }

  @Override
  public CatalogFavoriteDataRepository get() {
    // Providers are called left to right in declared order, so if one throws, the build stops
    // before the later providers are asked.
    return newInstance(favoriteRemoteDataSourceProvider.get(), favoriteLocalDataSourceProvider.get(), resourceManagerProvider.get(), publicationRemoteDataSourceProvider.get(), publicationLocalDataSourceProvider.get(), publicationItemLocalDtoMapperProvider.get(), publicationEntityMapperProvider.get());
  }

  /**
   * The mapper factories share one instance, but this method returns a new factory on each call.
   */
  public static CatalogFavoriteDataRepository_Factory create(
      Provider<FavoritesRemoteDataSource> favoriteRemoteDataSourceProvider,
      Provider<FavoriteLocalDataSource> favoriteLocalDataSourceProvider,
      Provider<ResourcesManager> resourceManagerProvider,
      Provider<PublicationsCatalogRemoteDataSource> publicationRemoteDataSourceProvider,
      Provider<PublicationsCatalogLocalDataSource> publicationLocalDataSourceProvider,
      Provider<PublicationItemLocalDtoMapper> publicationItemLocalDtoMapperProvider,
      Provider<PublicationEntityMapper> publicationEntityMapperProvider) {
    return new CatalogFavoriteDataRepository_Factory(favoriteRemoteDataSourceProvider, favoriteLocalDataSourceProvider, resourceManagerProvider, publicationRemoteDataSourceProvider, publicationLocalDataSourceProvider, publicationItemLocalDtoMapperProvider, publicationEntityMapperProvider);
  }

  /**
   * The parameter publicationItemLocalDto carries the PublicationItemLocalDtoMapper. Values reach
   * the repository constructor by position, so the parameter order must keep matching it.
   */
  public static CatalogFavoriteDataRepository newInstance(
      FavoritesRemoteDataSource favoriteRemoteDataSource,
      FavoriteLocalDataSource favoriteLocalDataSource, ResourcesManager resourceManager,
      PublicationsCatalogRemoteDataSource publicationRemoteDataSource,
      PublicationsCatalogLocalDataSource publicationLocalDataSource,
      PublicationItemLocalDtoMapper publicationItemLocalDto,
      PublicationEntityMapper publicationEntityMapper) {
    return new CatalogFavoriteDataRepository(favoriteRemoteDataSource, favoriteLocalDataSource, resourceManager, publicationRemoteDataSource, publicationLocalDataSource, publicationItemLocalDto, publicationEntityMapper);
  }
}
