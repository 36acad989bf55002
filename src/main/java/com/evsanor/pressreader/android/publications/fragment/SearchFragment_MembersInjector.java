/*
 * Equips a SearchFragment with a ViewModelProvider.Factory, an OpenBookHelper and a
 * BooksRepository taken from three providers held by the injector. injectMembers fetches one value
 * from each provider per call, the view model factory first and the books repository last. It
 * passes each value to a static helper that writes the fragment field directly, so those fields
 * cannot be private. The static helpers accept plain values, so a caller can set any single field
 * without a provider.
 */
package com.evsanor.pressreader.android.publications.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<OpenBookHelper> openBookHelperProvider;

  private final Provider<BooksRepository> booksRepositoryProvider;

  public SearchFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<BooksRepository> booksRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.openBookHelperProvider = openBookHelperProvider;
    this.booksRepositoryProvider = booksRepositoryProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<BooksRepository> booksRepositoryProvider) {
    return new SearchFragment_MembersInjector(viewModelProvider, openBookHelperProvider, booksRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
    injectOpenBookHelper(instance, openBookHelperProvider.get());
    injectBooksRepository(instance, booksRepositoryProvider.get());
  }

  public static void injectViewModelProvider(SearchFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  /**
   * Assigns without a null check and overwrites any helper set earlier, like the other two
   * setters.
   */
  public static void injectOpenBookHelper(SearchFragment instance, OpenBookHelper openBookHelper) {
    instance.openBookHelper = openBookHelper;
  }

  public static void injectBooksRepository(SearchFragment instance,
      BooksRepository booksRepository) {
    instance.booksRepository = booksRepository;
  }
}
