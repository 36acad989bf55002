/*
 * Builds DeleteMyLibraryItemsUseCase objects for Dagger from a stored BooksRepository provider. On
 * each get() call, the factory asks that provider for a repository and passes it to newInstance,
 * which calls the constructor, so every call yields a new use case. create() wraps a provider in a
 * new factory.
 */
package com.evsanor.pressreader.android.mylibrary.domain;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteMyLibraryItemsUseCase_Factory implements Factory<DeleteMyLibraryItemsUseCase> {
  private final Provider<BooksRepository> booksRepositoryProvider;

  /**
   * The constructor only stores the provider and does not call it, so building the factory
   * resolves nothing.
   */
  public DeleteMyLibraryItemsUseCase_Factory(Provider<BooksRepository> booksRepositoryProvider) {
    this.booksRepositoryProvider = booksRepositoryProvider;
  }

  @Override
  public DeleteMyLibraryItemsUseCase get() {
    return newInstance(booksRepositoryProvider.get());
  }

  public static DeleteMyLibraryItemsUseCase_Factory create(
      Provider<BooksRepository> booksRepositoryProvider) {
    return new DeleteMyLibraryItemsUseCase_Factory(booksRepositoryProvider);
  }

  public static DeleteMyLibraryItemsUseCase newInstance(BooksRepository booksRepository) {
    return new DeleteMyLibraryItemsUseCase(booksRepository);
  }
}
