/*
 * Sets a BooksListFragment's viewModel field for Dagger. injectMembers takes a value from the held
 * provider, and the static injectViewModel writes it into the fragment field.
 */
package com.evsanor.pressreader.android.books;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BooksListFragment_MembersInjector implements MembersInjector<BooksListFragment> {
  private final Provider<BooksListViewModel> viewModelProvider;

  public BooksListFragment_MembersInjector(Provider<BooksListViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<BooksListFragment> create(
      Provider<BooksListViewModel> viewModelProvider) {
    return new BooksListFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(BooksListFragment instance) {
    // get() runs on every injection, so each fragment receives what the provider yields at that
    // moment.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(BooksListFragment instance,
      BooksListViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
