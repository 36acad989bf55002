/*
 * Supplies GetPublicationCategoryUseCase from five catalog repositories: root, recently read,
 * favourite, featured and books. The constructor and create only store one provider per
 * repository. get resolves all five in that order and hands them to newInstance, which calls the
 * use case constructor directly. Nothing is cached, so each get yields a new use case, though the
 * repositories it receives follow their providers' own binding.
 */
package com.lanvinix.pressreader.android.domain.interactor;

import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFeaturedRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogRecentlyReadRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogRootRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPublicationCategoryUseCase_Factory implements Factory<GetPublicationCategoryUseCase> {
  /**
   * Unlike the publications catalog factory, there is no filter repository and no resources
   * manager among these providers.
   */
  private final Provider<CatalogRootRepository> catalogRootRepositoryProvider;

  private final Provider<CatalogRecentlyReadRepository> catalogRecentlyReadRepositoryProvider;

  private final Provider<CatalogFavoriteRepository> catalogFavoriteRepositoryProvider;

  private final Provider<CatalogFeaturedRepository> catalogFeaturedRepositoryProvider;

  private final Provider<CatalogBooksRepository> catalogBooksRepositoryProvider;

  public GetPublicationCategoryUseCase_Factory(Provider<CatalogRootRepository> catalogRootRepositoryProvider,
      Provider<CatalogRecentlyReadRepository> catalogRecentlyReadRepositoryProvider,
      Provider<CatalogFavoriteRepository> catalogFavoriteRepositoryProvider,
      Provider<CatalogFeaturedRepository> catalogFeaturedRepositoryProvider,
      Provider<CatalogBooksRepository> catalogBooksRepositoryProvider) {
    this.catalogRootRepositoryProvider = catalogRootRepositoryProvider;
    this.catalogRecentlyReadRepositoryProvider = catalogRecentlyReadRepositoryProvider;
    this.catalogFavoriteRepositoryProvider = catalogFavoriteRepositoryProvider;
    this.catalogFeaturedRepositoryProvider = catalogFeaturedRepositoryProvider;
    this.catalogBooksRepositoryProvider = catalogBooksRepositoryProvider;
  }

  @Override
  public GetPublicationCategoryUseCase get() {
    // This order, newInstance's parameters and the constructor's parameters must agree. The five
    // types are distinct, so a mismatch fails to compile. Books comes last here, whereas
    // UseCaseModule_ProvideGetPublicationsCatalogUseCaseFactory passes it fourth, so argument
    // lists cannot be copied between the two.
    return newInstance(catalogRootRepositoryProvider.get(), catalogRecentlyReadRepositoryProvider.get(), catalogFavoriteRepositoryProvider.get(), catalogFeaturedRepositoryProvider.get(), catalogBooksRepositoryProvider.get());
  }

  public static GetPublicationCategoryUseCase_Factory create(Provider<CatalogRootRepository> catalogRootRepositoryProvider,
      Provider<CatalogRecentlyReadRepository> catalogRecentlyReadRepositoryProvider,
      Provider<CatalogFavoriteRepository> catalogFavoriteRepositoryProvider,
      Provider<CatalogFeaturedRepository> catalogFeaturedRepositoryProvider,
      Provider<CatalogBooksRepository> catalogBooksRepositoryProvider) {
    // Stores providers only. No repository is built until get runs.
    return new GetPublicationCategoryUseCase_Factory(catalogRootRepositoryProvider, catalogRecentlyReadRepositoryProvider, catalogFavoriteRepositoryProvider, catalogFeaturedRepositoryProvider, catalogBooksRepositoryProvider);
  }

  public static GetPublicationCategoryUseCase newInstance(CatalogRootRepository catalogRootRepository, CatalogRecentlyReadRepository catalogRecentlyReadRepository, CatalogFavoriteRepository catalogFavoriteRepository, CatalogFeaturedRepository catalogFeaturedRepository, CatalogBooksRepository catalogBooksRepository) {
    // Callable with already resolved repositories, bypassing the providers. It returns a new use
    // case every time.
    return new GetPublicationCategoryUseCase(catalogRootRepository, catalogRecentlyReadRepository, catalogFavoriteRepository, catalogFeaturedRepository, catalogBooksRepository);
  }
}
