/*
 * Supplies an OemCollectionFragment with the ViewModelProvider.Factory it will use, rather than a
 * finished view model: injectMembers takes one factory from the stored provider and passes it to
 * the static injectViewModelProvider, which writes the fragment's field.
 */
package com.evsanor.pressreader.android.oem.collection.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OemCollectionFragment_MembersInjector implements MembersInjector<OemCollectionFragment> {
  /**
   * Yields the ViewModelProvider.Factory that the fragment receives, not a view model.
   */
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  public OemCollectionFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<OemCollectionFragment> create(
      Provider<ViewModelProvider.Factory> viewModelProvider) {
    return new OemCollectionFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(OemCollectionFragment instance) {
    injectViewModelProvider(instance, viewModelProvider.get());
  }

  public static void injectViewModelProvider(OemCollectionFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
