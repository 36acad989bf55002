/*
 * Fills a SearchResultsArticlesAdapter's OpenBookHelper and BooksRepository fields. The injector
 * keeps one provider per field. injectMembers resolves them in declaration order and passes each
 * value to its static setter, which writes the field directly. The setters can also be called on
 * their own with values already in hand.
 */
package com.evsanor.pressreader.android.publications.adapter;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultsArticlesAdapter_MembersInjector implements MembersInjector<SearchResultsArticlesAdapter> {
  private final Provider<OpenBookHelper> openBookHelperProvider;

  private final Provider<BooksRepository> booksRepositoryProvider;

  public SearchResultsArticlesAdapter_MembersInjector(
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<BooksRepository> booksRepositoryProvider) {
    this.openBookHelperProvider = openBookHelperProvider;
    this.booksRepositoryProvider = booksRepositoryProvider;
  }

  public static MembersInjector<SearchResultsArticlesAdapter> create(
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<BooksRepository> booksRepositoryProvider) {
    return new SearchResultsArticlesAdapter_MembersInjector(openBookHelperProvider, booksRepositoryProvider);
  }

  /**
   * Both fields are overwritten on each call. If the second provider throws, the helper has
   * already been set while the repository keeps its previous value.
   */
  @Override
  public void injectMembers(SearchResultsArticlesAdapter instance) {
    injectOpenBookHelper(instance, openBookHelperProvider.get());
    injectBooksRepository(instance, booksRepositoryProvider.get());
  }

  public static void injectOpenBookHelper(SearchResultsArticlesAdapter instance,
      OpenBookHelper openBookHelper) {
    instance.openBookHelper = openBookHelper;
  }

  public static void injectBooksRepository(SearchResultsArticlesAdapter instance,
      BooksRepository booksRepository) {
    instance.booksRepository = booksRepository;
  }
}
