/*
 * Sets the viewModelProvider field of a PublicationsCategoryFragment. injectMembers asks the
 * stored provider for a ViewModelProvider.Factory on each call and passes it to
 * injectViewModelProvider, the static setter, which can also be called with a factory that is
 * already built.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.category;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationsCategoryFragment_MembersInjector implements MembersInjector<PublicationsCategoryFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelProviderProvider;

  public PublicationsCategoryFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProviderProvider) {
    this.viewModelProviderProvider = viewModelProviderProvider;
  }

  public static MembersInjector<PublicationsCategoryFragment> create(Provider<ViewModelProvider.Factory> viewModelProviderProvider) {
    return new PublicationsCategoryFragment_MembersInjector(viewModelProviderProvider);
  }

  @Override
  public void injectMembers(PublicationsCategoryFragment instance) {
    injectViewModelProvider(instance, viewModelProviderProvider.get());
  }

  public static void injectViewModelProvider(PublicationsCategoryFragment instance, ViewModelProvider.Factory viewModelProvider) {
    // The fragment's field is written from this package, so it cannot be private; a second
    // injection overwrites it.
    instance.viewModelProvider = viewModelProvider;
  }
}
