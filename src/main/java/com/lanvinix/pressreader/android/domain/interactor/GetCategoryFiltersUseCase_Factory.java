package com.lanvinix.pressreader.android.domain.interactor;

import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds GetCategoryFiltersUseCase from the same two repository types as the catalog filters
 * factory. get resolves the filter repository, then the books repository, and newInstance passes
 * them to the constructor, so each get produces a fresh use case.
 */
public final class GetCategoryFiltersUseCase_Factory implements Factory<GetCategoryFiltersUseCase> {
  private final Provider<CatalogFilterRepository> catalogFilterRepositoryProvider;

  /**
   * Resolved after the filter repository on every get. A failure while building the filter
   * repository stops the call before this provider is touched.
   */
  private final Provider<CatalogBooksRepository> catalogBooksRepositoryProvider;

  public GetCategoryFiltersUseCase_Factory(Provider<CatalogFilterRepository> catalogFilterRepositoryProvider,
      Provider<CatalogBooksRepository> catalogBooksRepositoryProvider) {
    this.catalogFilterRepositoryProvider = catalogFilterRepositoryProvider;
    this.catalogBooksRepositoryProvider = catalogBooksRepositoryProvider;
  }

  @Override
  public GetCategoryFiltersUseCase get() {
    // The order is fixed as filter then books, matching newInstance and the constructor. The types
    // differ, so a swap is a compile error.
    return newInstance(catalogFilterRepositoryProvider.get(), catalogBooksRepositoryProvider.get());
  }

  public static GetCategoryFiltersUseCase_Factory create(Provider<CatalogFilterRepository> catalogFilterRepositoryProvider,
      Provider<CatalogBooksRepository> catalogBooksRepositoryProvider) {
    return new GetCategoryFiltersUseCase_Factory(catalogFilterRepositoryProvider, catalogBooksRepositoryProvider);
  }

  public static GetCategoryFiltersUseCase newInstance(CatalogFilterRepository catalogFilterRepository, CatalogBooksRepository catalogBooksRepository) {
    // A plain constructor call with no null check, since new never returns null.
    return new GetCategoryFiltersUseCase(catalogFilterRepository, catalogBooksRepository);
  }
}
