/*
 * Fills the two injectable fields of a BookDetailsFragment from Dagger providers. injectMembers
 * takes a value from each provider and passes it to a static setter that writes the fragment field
 * directly. Either setter can also be called on its own to set a single field. Each injectMembers
 * call runs get() on both providers again, so the fragment receives whatever scoping those
 * providers apply.
 */
package com.evsanor.pressreader.android.books;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.mylibrary.OpenBookHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookDetailsFragment_MembersInjector implements MembersInjector<BookDetailsFragment> {
  private final Provider<OpenBookHelper> openBookHelperProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public BookDetailsFragment_MembersInjector(Provider<OpenBookHelper> openBookHelperProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.openBookHelperProvider = openBookHelperProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<BookDetailsFragment> create(
      Provider<OpenBookHelper> openBookHelperProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new BookDetailsFragment_MembersInjector(openBookHelperProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(BookDetailsFragment instance) {
    // The helper is set before the view model factory, but neither setter depends on the other.
    injectOpenBookHelper(instance, openBookHelperProvider.get());
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectOpenBookHelper(BookDetailsFragment instance,
      OpenBookHelper openBookHelper) {
    // This is a plain field write, so the fragment field must stay visible to this class in the
    // same package.
    instance.openBookHelper = openBookHelper;
  }

  public static void injectViewModelProvider(BookDetailsFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
