/*
 * Injects a BooksFragment by setting its viewModelProvider field to whatever the held provider
 * returns when injectMembers runs; the same provider is reused for every fragment this injector
 * handles.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.books;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BooksFragment_MembersInjector implements MembersInjector<BooksFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProviderProvider;

  public BooksFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProviderProvider) {
    this.viewModelProviderProvider = viewModelProviderProvider;
  }

  public static MembersInjector<BooksFragment> create(Provider<ViewModelProvider.Factory> viewModelProviderProvider) {
    return new BooksFragment_MembersInjector(viewModelProviderProvider);
  }

  @Override
  public void injectMembers(BooksFragment instance) {
    injectViewModelProvider(instance, viewModelProviderProvider.get());
  }

  public static void injectViewModelProvider(BooksFragment instance, ViewModelProvider.Factory viewModelProvider) {
    // Direct field assignment, so the field must be accessible from this package, and it is
    // overwritten on each injection.
    instance.viewModelProvider = viewModelProvider;
  }
}
