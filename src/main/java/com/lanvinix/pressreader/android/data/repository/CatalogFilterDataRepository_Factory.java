/*
 * Builds CatalogFilterDataRepository objects for Dagger from nine providers. These are the remote
 * publication catalog and catalog resource sources, a user profile repository, service
 * reachability, a hotzone controller, a resources manager, the local publication catalog source,
 * and two catalog root item mappers, one for local DTOs and one for API items. create() wraps the
 * providers in a new factory, and get() resolves every provider each time it is called.
 * newInstance() passes the results, unchanged and in the same order, to the repository
 * constructor, so each get() returns a new repository.
 */
package com.lanvinix.pressreader.android.data.repository;

import com.lanvinix.pressreader.android.data.api.mapper.CatalogRootItemMapper;
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource;
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSource;
import com.lanvinix.pressreader.android.data.database.mapper.CatalogRootItemCategoryLocalDtoMapper;
import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogFilterDataRepository_Factory implements Factory<CatalogFilterDataRepository> {
  /**
   * Remote sources and platform services come first, and the local source and mappers come last;
   * this order repeats in the constructor, create(), get() and newInstance().
   */
  private final Provider<PublicationsCatalogRemoteDataSource> remoteDataSourceProvider;

  private final Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private final Provider<ServiceReachability> serviceReachabilityProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<ResourcesManager> resourceManagerProvider;

  private final Provider<PublicationsCatalogLocalDataSource> localDataSourceProvider;

  /**
   * This provider yields a CatalogRootItemCategoryLocalDtoMapper for local DTOs and is kept apart
   * from catalogRootItemMapperProvider, which yields a CatalogRootItemMapper.
   */
  private final Provider<CatalogRootItemCategoryLocalDtoMapper> catalogRootLocalItemMapperProvider;

  private final Provider<CatalogRootItemMapper> catalogRootItemMapperProvider;

  /**
   * Stores all nine providers as given, without null checks and without resolving them early.
   */
  public CatalogFilterDataRepository_Factory(
      Provider<PublicationsCatalogRemoteDataSource> remoteDataSourceProvider,
      Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<ResourcesManager> resourceManagerProvider,
      Provider<PublicationsCatalogLocalDataSource> localDataSourceProvider,
      Provider<CatalogRootItemCategoryLocalDtoMapper> catalogRootLocalItemMapperProvider,
      Provider<CatalogRootItemMapper> catalogRootItemMapperProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.catalogResourcesRemoteDataSourceProvider = catalogResourcesRemoteDataSourceProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.serviceReachabilityProvider = serviceReachabilityProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.catalogRootLocalItemMapperProvider = catalogRootLocalItemMapperProvider;
    this.catalogRootItemMapperProvider = catalogRootItemMapperProvider;
  }

  @Override
  public CatalogFilterDataRepository get() {
    // Evaluates the nine provider calls left to right; if one throws, the repository is not built
    // and the later providers are not asked.
    return newInstance(remoteDataSourceProvider.get(), catalogResourcesRemoteDataSourceProvider.get(), userProfileRepositoryProvider.get(), serviceReachabilityProvider.get(), hotzoneControllerProvider.get(), resourceManagerProvider.get(), localDataSourceProvider.get(), catalogRootLocalItemMapperProvider.get(), catalogRootItemMapperProvider.get());
  }

  /**
   * Each call makes a distinct factory, and two factories over the same providers still build
   * their repositories independently.
   */
  public static CatalogFilterDataRepository_Factory create(
      Provider<PublicationsCatalogRemoteDataSource> remoteDataSourceProvider,
      Provider<CatalogResourcesRemoteDataSource> catalogResourcesRemoteDataSourceProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<ResourcesManager> resourceManagerProvider,
      Provider<PublicationsCatalogLocalDataSource> localDataSourceProvider,
      Provider<CatalogRootItemCategoryLocalDtoMapper> catalogRootLocalItemMapperProvider,
      Provider<CatalogRootItemMapper> catalogRootItemMapperProvider) {
    return new CatalogFilterDataRepository_Factory(remoteDataSourceProvider, catalogResourcesRemoteDataSourceProvider, userProfileRepositoryProvider, serviceReachabilityProvider, hotzoneControllerProvider, resourceManagerProvider, localDataSourceProvider, catalogRootLocalItemMapperProvider, catalogRootItemMapperProvider);
  }

  /**
   * Positions must line up with the repository constructor's parameters; no value is checked or
   * transformed on the way.
   */
  public static CatalogFilterDataRepository newInstance(
      PublicationsCatalogRemoteDataSource remoteDataSource,
      CatalogResourcesRemoteDataSource catalogResourcesRemoteDataSource,
      UserProfileRepository userProfileRepository, ServiceReachability serviceReachability,
      HotzoneController hotzoneController, ResourcesManager resourceManager,
      PublicationsCatalogLocalDataSource localDataSource,
      CatalogRootItemCategoryLocalDtoMapper catalogRootLocalItemMapper,
      CatalogRootItemMapper catalogRootItemMapper) {
    return new CatalogFilterDataRepository(remoteDataSource, catalogResourcesRemoteDataSource, userProfileRepository, serviceReachability, hotzoneController, resourceManager, localDataSource, catalogRootLocalItemMapper, catalogRootItemMapper);
  }
}
