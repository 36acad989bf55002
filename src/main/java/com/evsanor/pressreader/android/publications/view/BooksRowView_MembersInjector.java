/*
 * Injects two fields into a BooksRowView after it is constructed: an OpenBookHelper and a
 * BooksRepository, each taken from its own provider when injectMembers runs. The static inject
 * methods let a caller set one field at a time without going through a provider.
 */
package com.evsanor.pressreader.android.publications.view;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BooksRowView_MembersInjector implements MembersInjector<BooksRowView> {
  private final Provider<OpenBookHelper> openBookHelperProvider;

  private final Provider<BooksRepository> booksRepositoryProvider;

  public BooksRowView_MembersInjector(Provider<OpenBookHelper> openBookHelperProvider,
      Provider<BooksRepository> booksRepositoryProvider) {
    this.openBookHelperProvider = openBookHelperProvider;
    this.booksRepositoryProvider = booksRepositoryProvider;
  }

  public static MembersInjector<BooksRowView> create(
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<BooksRepository> booksRepositoryProvider) {
    return new BooksRowView_MembersInjector(openBookHelperProvider, booksRepositoryProvider);
  }

  @Override
  public void injectMembers(BooksRowView instance) {
    // The helper's provider is queried and assigned before the repository's. If the first provider
    // throws, neither field is set.
    injectOpenBookHelper(instance, openBookHelperProvider.get());
    injectBooksRepository(instance, booksRepositoryProvider.get());
  }

  public static void injectOpenBookHelper(BooksRowView instance, OpenBookHelper openBookHelper) {
    instance.openBookHelper = openBookHelper;
  }

  /**
   * Plain assignment: the value, null included, is stored exactly as given.
   */
  public static void injectBooksRepository(BooksRowView instance, BooksRepository booksRepository) {
    instance.booksRepository = booksRepository;
  }
}
