/*
 * Supplies GetBooksCatalogUseCase by calling its constructor with a CatalogBooksRepository taken
 * from the provider. No module is involved, and no null check is needed because the result comes
 * straight from a constructor.
 */
package com.lanvinix.pressreader.android.domain.interactor;

import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBooksCatalogUseCase_Factory implements Factory<GetBooksCatalogUseCase> {
  private final Provider<CatalogBooksRepository> catalogBooksRepositoryProvider;

  public GetBooksCatalogUseCase_Factory(Provider<CatalogBooksRepository> catalogBooksRepositoryProvider) {
    this.catalogBooksRepositoryProvider = catalogBooksRepositoryProvider;
  }

  @Override
  public GetBooksCatalogUseCase get() {
    // The repository is fetched here, at call time, not when the factory is created.
    return newInstance(catalogBooksRepositoryProvider.get());
  }

  public static GetBooksCatalogUseCase_Factory create(Provider<CatalogBooksRepository> catalogBooksRepositoryProvider) {
    return new GetBooksCatalogUseCase_Factory(catalogBooksRepositoryProvider);
  }

  public static GetBooksCatalogUseCase newInstance(CatalogBooksRepository catalogBooksRepository) {
    // Each call constructs a new use case around whatever repository it is given.
    return new GetBooksCatalogUseCase(catalogBooksRepository);
  }
}
