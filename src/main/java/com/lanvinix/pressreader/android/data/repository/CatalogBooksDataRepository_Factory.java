/*
 * Builds CatalogBooksDataRepository objects for Dagger from four providers: a resources manager, a
 * books repository and two entity mappers. The factory keeps only the providers and fetches the
 * dependencies when get() runs. get() passes them to newInstance(), which calls the repository
 * constructor, so each get() yields a new repository.
 */
package com.lanvinix.pressreader.android.data.repository;

import com.lanvinix.pressreader.android.data.api.mapper.publication.BookEntityMapper;
import com.lanvinix.pressreader.android.data.api.mapper.publication.CatalogTopLevelFilterEntityMapper;
import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogBooksDataRepository_Factory implements Factory<CatalogBooksDataRepository> {
  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<BookEntityMapper> bookEntityMapperProvider;

  private final Provider<CatalogTopLevelFilterEntityMapper> catalogTopLevelFilterEntityMapperProvider;

  /**
   * Stores the providers as given without checks; a null provider fails only when get() calls it,
   * with a NullPointerException.
   */
  public CatalogBooksDataRepository_Factory(
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<BookEntityMapper> bookEntityMapperProvider,
      Provider<CatalogTopLevelFilterEntityMapper> catalogTopLevelFilterEntityMapperProvider) {
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.bookEntityMapperProvider = bookEntityMapperProvider;
    this.catalogTopLevelFilterEntityMapperProvider = catalogTopLevelFilterEntityMapperProvider;
  }

  @Override
  public CatalogBooksDataRepository get() {
    // Asks each provider for its value in constructor order, so each provider's own scoping
    // decides whether the repository receives a shared dependency or a new one.
    return newInstance(resourcesManagerProvider.get(), booksRepositoryProvider.get(), bookEntityMapperProvider.get(), catalogTopLevelFilterEntityMapperProvider.get());
  }

  public static CatalogBooksDataRepository_Factory create(
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<BookEntityMapper> bookEntityMapperProvider,
      Provider<CatalogTopLevelFilterEntityMapper> catalogTopLevelFilterEntityMapperProvider) {
    return new CatalogBooksDataRepository_Factory(resourcesManagerProvider, booksRepositoryProvider, bookEntityMapperProvider, catalogTopLevelFilterEntityMapperProvider);
  }

  /**
   * Arguments go to the constructor by position, so their order here must match the repository
   * constructor's parameter order.
   */
  public static CatalogBooksDataRepository newInstance(ResourcesManager resourcesManager,
      BooksRepository booksRepository, BookEntityMapper bookEntityMapper,
      CatalogTopLevelFilterEntityMapper catalogTopLevelFilterEntityMapper) {
    return new CatalogBooksDataRepository(resourcesManager, booksRepository, bookEntityMapper, catalogTopLevelFilterEntityMapper);
  }
}
