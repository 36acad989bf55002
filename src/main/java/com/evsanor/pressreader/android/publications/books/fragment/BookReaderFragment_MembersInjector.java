/*
 * Sets three fields of a BookReaderFragment from providers. injectMembers takes one value from
 * each provider and passes it to the matching static inject method, which writes the fragment
 * field directly. The static methods can also be called on their own with values that are already
 * resolved.
 */
package com.evsanor.pressreader.android.publications.books.fragment;

import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator;
import com.evsanor.pressreader.android.publications.books.vm.BookReaderViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookReaderFragment_MembersInjector implements MembersInjector<BookReaderFragment> {
  private final Provider<BookReaderViewModel> viewModelProvider;

  private final Provider<BookReaderLocationCalculator> bookReaderLocationCalculatorProvider;

  private final Provider<OpenBookHelper> openBookHelperProvider;

  public BookReaderFragment_MembersInjector(Provider<BookReaderViewModel> viewModelProvider,
      Provider<BookReaderLocationCalculator> bookReaderLocationCalculatorProvider,
      Provider<OpenBookHelper> openBookHelperProvider) {
    this.viewModelProvider = viewModelProvider;
    this.bookReaderLocationCalculatorProvider = bookReaderLocationCalculatorProvider;
    this.openBookHelperProvider = openBookHelperProvider;
  }

  /**
   * Stores the providers without calling get on any of them, so no dependency is resolved until
   * injectMembers runs.
   */
  public static MembersInjector<BookReaderFragment> create(
      Provider<BookReaderViewModel> viewModelProvider,
      Provider<BookReaderLocationCalculator> bookReaderLocationCalculatorProvider,
      Provider<OpenBookHelper> openBookHelperProvider) {
    return new BookReaderFragment_MembersInjector(viewModelProvider, bookReaderLocationCalculatorProvider, openBookHelperProvider);
  }

  @Override
  public void injectMembers(BookReaderFragment instance) {
    // Each call of injectMembers calls get once on every provider, in this order: view model,
    // location calculator, open-book helper. Whether these are fresh or shared objects depends on
    // the providers.
    injectViewModel(instance, viewModelProvider.get());
    injectBookReaderLocationCalculator(instance, bookReaderLocationCalculatorProvider.get());
    injectOpenBookHelper(instance, openBookHelperProvider.get());
  }

  /**
   * Assigns straight to the fragment field, so that field must be visible to this package. No null
   * check is made on either argument.
   */
  public static void injectViewModel(BookReaderFragment instance, BookReaderViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectBookReaderLocationCalculator(BookReaderFragment instance,
      BookReaderLocationCalculator bookReaderLocationCalculator) {
    instance.bookReaderLocationCalculator = bookReaderLocationCalculator;
  }

  public static void injectOpenBookHelper(BookReaderFragment instance,
      OpenBookHelper openBookHelper) {
    instance.openBookHelper = openBookHelper;
  }
}
