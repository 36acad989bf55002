package com.evsanor.pressreader.android.mylibrary.domain;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateMyLibraryBookItemsCatalog_Factory implements Factory<UpdateMyLibraryBookItemsCatalog> {
  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

  public UpdateMyLibraryBookItemsCatalog_Factory(
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider) {
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.myLibraryCatalogProvider = myLibraryCatalogProvider;
  }

  @Override
  public UpdateMyLibraryBookItemsCatalog get() {
    // Java evaluates arguments left to right, so the repository provider is asked before the
    // catalog provider. This order matches the constructor parameters that newInstance forwards
    // to.
    return newInstance(booksRepositoryProvider.get(), myLibraryCatalogProvider.get());
  }

  public static UpdateMyLibraryBookItemsCatalog_Factory create(
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider) {
    return new UpdateMyLibraryBookItemsCatalog_Factory(booksRepositoryProvider, myLibraryCatalogProvider);
  }

  public static UpdateMyLibraryBookItemsCatalog newInstance(BooksRepository booksRepository,
      MyLibraryCatalog myLibraryCatalog) {
    return new UpdateMyLibraryBookItemsCatalog(booksRepository, myLibraryCatalog);
  }
}
