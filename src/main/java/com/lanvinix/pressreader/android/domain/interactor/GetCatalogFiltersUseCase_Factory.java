/*
 * Builds GetCatalogFiltersUseCase from a CatalogFilterRepository and a CatalogBooksRepository. get
 * resolves the filter provider first, then the books provider, and passes both to newInstance.
 * newInstance calls the constructor directly, so there is no module method and no null guard.
 */
package com.lanvinix.pressreader.android.domain.interactor;

import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCatalogFiltersUseCase_Factory implements Factory<GetCatalogFiltersUseCase> {
  private final Provider<CatalogFilterRepository> catalogFilterRepositoryProvider;

  /**
   * Second dependency. It shares the CatalogBooksRepository type with the filter and category use
   * case factories, so all of them resolve the same binding.
   */
  private final Provider<CatalogBooksRepository> catalogBooksRepositoryProvider;

  public GetCatalogFiltersUseCase_Factory(Provider<CatalogFilterRepository> catalogFilterRepositoryProvider,
      Provider<CatalogBooksRepository> catalogBooksRepositoryProvider) {
    this.catalogFilterRepositoryProvider = catalogFilterRepositoryProvider;
    this.catalogBooksRepositoryProvider = catalogBooksRepositoryProvider;
  }

  @Override
  public GetCatalogFiltersUseCase get() {
    // The argument order must match newInstance and the constructor: filter repository first,
    // books repository second. The two types differ, so swapping them would not compile.
    return newInstance(catalogFilterRepositoryProvider.get(), catalogBooksRepositoryProvider.get());
  }

  public static GetCatalogFiltersUseCase_Factory create(Provider<CatalogFilterRepository> catalogFilterRepositoryProvider,
      Provider<CatalogBooksRepository> catalogBooksRepositoryProvider) {
    return new GetCatalogFiltersUseCase_Factory(catalogFilterRepositoryProvider, catalogBooksRepositoryProvider);
  }

  public static GetCatalogFiltersUseCase newInstance(CatalogFilterRepository catalogFilterRepository, CatalogBooksRepository catalogBooksRepository) {
    // Each call yields a new use case. Only the repositories it receives may be shared.
    return new GetCatalogFiltersUseCase(catalogFilterRepository, catalogBooksRepository);
  }
}
